// Stand-in for zagum's android-switch-icon SwitchIconView: an icon shown in its tint when enabled, greyed and struck through when disabled.
package com.github.zagum.switchicon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SwitchIconView extends AppCompatImageView {

    private static final long DURATION = 300;

    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tintColor = Color.BLACK;
    private int disabledColor = Color.GRAY;
    private boolean enabled = true;
    /** 0 enabled (no dash, tint colour) to 1 disabled (full dash, disabled colour). */
    private float fraction;
    private ValueAnimator animator;

    public SwitchIconView(Context context) {
        this(context, null);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Only these three attributes are read, and they are matched by their plain names.
                // Library attributes such as si_disabled_alpha, si_no_dash and
                // si_animation_duration have no effect in this stub.
                if ("si_enabled".equals(name)) enabled = attrs.getAttributeBooleanValue(i, true);
                else if ("si_tint_color".equals(name)) tintColor = color(attrs, i, tintColor);
                else if ("si_disabled_color".equals(name)) disabledColor = color(attrs, i, disabledColor);
            }
        }
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        fraction = enabled ? 0f : 1f;
        applyColor();
    }

    /** A colour attribute, given as a value or as a colour resource. */
    private int color(AttributeSet attrs, int index, int defaultColor) {
        int res = attrs.getAttributeResourceValue(index, 0);
        return res != 0 ? getContext().getColor(res) : attrs.getAttributeIntValue(index, defaultColor);
    }

    public boolean isIconEnabled() {
        return enabled;
    }

    public void setIconEnabled(boolean enabled, boolean animate) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (animator != null) animator.cancel();
        float target = enabled ? 0f : 1f;
        if (animate) {
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(DURATION);
            animator.addUpdateListener(a -> {
                fraction = (float) a.getAnimatedValue();
                applyColor();
            });
            animator.start();
        } else {
            fraction = target;
            applyColor();
        }
    }

    public void switchState() {
        switchState(true);
    }

    public void switchState(boolean animate) {
        setIconEnabled(!enabled, animate);
    }

    private void applyColor() {
        int color = blend(tintColor, disabledColor, fraction);
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
        dashPaint.setColor(color);
        invalidate();
    }

    private static int blend(int from, int to, float t) {
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t);
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction <= 0f) return;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawLine(left, top, left + (right - left) * fraction, top + (bottom - top) * fraction, dashPaint);
    }
}
