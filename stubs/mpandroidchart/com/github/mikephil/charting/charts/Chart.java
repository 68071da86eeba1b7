// Stand-in for MPAndroidChart's Chart: the common part of the chart views (data, no-data text, legend, tap selection, animation).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Extends View, whereas the library's Chart extends ViewGroup.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    /** Used where no formatter was set. */
    protected static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    protected final float density;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T mData;
    protected Highlight highlighted;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    private String noDataText = "No chart data available.";
    /**
     * The description is kept but never drawn here; the library's chart draws its description text
     * when the description is enabled.
     */
    private Description description = new Description();
    private OnChartValueSelectedListener selectionListener;
    private float downX;
    private float downY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void animateY(int durationMillis) {
        animate(0, durationMillis, Easing.Linear);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        animate(durationMillisX, durationMillisY, easing);
    }

    private void animate(int durationX, int durationY, Easing.EasingFunction easing) {
        if (durationX > 0) {
            ValueAnimator x = ValueAnimator.ofFloat(0f, 1f);
            x.setDuration(durationX);
            x.setInterpolator(easing);
            x.addUpdateListener(a -> {
                phaseX = (float) a.getAnimatedValue();
                invalidate();
            });
            phaseX = 0f;
            x.start();
        }
        if (durationY > 0) {
            ValueAnimator y = ValueAnimator.ofFloat(0f, 1f);
            y.setDuration(durationY);
            y.setInterpolator(easing);
            y.addUpdateListener(a -> {
                phaseY = (float) a.getAnimatedValue();
                invalidate();
            });
            phaseY = 0f;
            y.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        area.bottom = drawLegend(canvas, area);
        drawChart(canvas, area);
    }

    /** Draws the legend (a colour square and a label per item) at the bottom of area; returns the top of the legend. */
    private float drawLegend(Canvas canvas, RectF area) {
        List<Object[]> items = legendItems();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(null);
        float lineHeight = textPaint.getTextSize() * 1.6f;
        float square = textPaint.getTextSize() * 0.8f;
        float gap = 6 * density;
        // Lay the items out in rows first, to know how high the legend is.
        int rows = 1;
        float x = area.left;
        for (Object[] item : items) {
            float w = square + gap + textPaint.measureText(String.valueOf(item[1])) + 2 * gap;
            if (x + w > area.right && x > area.left) {
                rows++;
                x = area.left;
            }
            x += w;
        }
        if (items.isEmpty()) return area.bottom;
        float top = area.bottom - rows * lineHeight;
        x = area.left;
        float y = top;
        for (Object[] item : items) {
            String label = String.valueOf(item[1]);
            float w = square + gap + textPaint.measureText(label) + 2 * gap;
            if (x + w > area.right && x > area.left) {
                x = area.left;
                y += lineHeight;
            }
            fillPaint.setColor((Integer) item[0]);
            float mid = y + lineHeight / 2f;
            canvas.drawRect(x, mid - square / 2f, x + square, mid + square / 2f, fillPaint);
            canvas.drawText(label, x + square + gap, mid + textPaint.getTextSize() / 3f, textPaint);
            x += w;
        }
        return top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled here, to select or clear an entry; the library's PieChart also
        // turns the pie when it is dragged, because rotation is on by default there.
        if (mData == null || mData.getEntryCount() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A tap selects the entry under it; a tap on the selected entry or beside the chart clears the selection. */
    private void tap(float x, float y) {
        Highlight h = highlightAt(x, y);
        if (h == null || h.equalTo(highlighted)) {
            highlighted = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            highlighted = h;
            if (selectionListener != null) selectionListener.onValueSelected(entryFor(h), h);
        }
        invalidate();
    }

    /** Draws the data inside area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The legend's items, each {colour (Integer), label}. */
    protected abstract List<Object[]> legendItems();

    /** The entry drawn under the view point, or null. */
    protected abstract Highlight highlightAt(float x, float y);

    protected abstract Entry entryFor(Highlight highlight);
}
