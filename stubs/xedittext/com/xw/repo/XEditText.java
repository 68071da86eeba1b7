// Stand-in for XEditText (com.xw.repo:xedittext): an EditText with a clear button and optional grouping separators; attrs as in com.xw.repo.R.
package com.xw.repo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {

    private String separator = "";
    private int[] pattern;
    private boolean disableClear;
    private Drawable clearDrawable;
    private boolean formatting;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int clearRes = 0;
        boolean disableEmoji = false;
        String patternText = null;
        if (attrs != null) {
            // The attributes of styleable XEditText (com.xw.repo.R), read by name.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("x_separator".equals(name)) separator = attrs.getAttributeValue(i);
                else if ("x_pattern".equals(name)) patternText = attrs.getAttributeValue(i);
                else if ("x_disableClear".equals(name)) disableClear = attrs.getAttributeBooleanValue(i, false);
                else if ("x_clearDrawable".equals(name)) clearRes = attrs.getAttributeResourceValue(i, 0);
                else if ("x_disableEmoji".equals(name)) disableEmoji = attrs.getAttributeBooleanValue(i, false);
            }
        }
        if (separator == null) separator = "";
        if (!TextUtils.isEmpty(patternText)) {
            String[] parts = patternText.split(",");
            pattern = new int[parts.length];
            for (int i = 0; i < parts.length; i++) pattern[i] = Integer.parseInt(parts[i].trim());
        }
        // Without x_clearDrawable the stub falls back to a platform icon, not the library's own
        // clear drawable.
        clearDrawable = context.getResources().getDrawable(
                clearRes != 0 ? clearRes : android.R.drawable.ic_menu_close_clear_cancel, context.getTheme());
        int size = Math.round(getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        if (disableEmoji) {
            setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) return "";
                }
                return null;
            }});
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applySeparators(s);
                updateClear();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    /** Text in groups of the pattern's sizes, joined by the separator (e.g. "3,4,4" and " " give "090 1234 5678"). */
    private void applySeparators(Editable s) {
        if (formatting || pattern == null || separator.isEmpty()) return;
        String plain = s.toString().replace(separator, "");
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < pattern.length && pos < plain.length(); i++) {
            if (i > 0) out.append(separator);
            int end = Math.min(plain.length(), pos + pattern[i]);
            out.append(plain, pos, end);
            pos = end;
        }
        out.append(plain.substring(pos));
        if (!out.toString().contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), out);
            formatting = false;
        }
    }

    private void updateClear() {
        if (clearDrawable == null) return;
        boolean show = !disableClear && hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawablesRelative();
        if ((d[2] == clearDrawable) == show) return;
        setCompoundDrawablesRelative(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] == clearDrawable) {
            int width = clearDrawable.getBounds().width() + getCompoundDrawablePadding();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            boolean onClear = rtl ? event.getX() <= getPaddingLeft() + width
                    : event.getX() >= getWidth() - getPaddingRight() - width;
            if (onClear) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
