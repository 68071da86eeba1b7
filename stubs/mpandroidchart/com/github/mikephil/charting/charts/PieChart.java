// Stand-in for MPAndroidChart's PieChart: draws the slices of its PieData on a canvas, with value labels and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    /** Slices start at the top and go clockwise. */
    private static final float ROTATION = 270f;

    private boolean drawEntryLabels = true;
    private Typeface entryLabelTypeface;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    private float total(IPieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        IPieDataSet set = mData.getDataSet();
        float shift = 12 * density;
        centerX = area.centerX();
        centerY = area.centerY();
        radius = Math.min(area.width(), area.height()) / 2f - shift;
        float total = total(set);
        if (radius <= 0 || total <= 0) return;
        RectF oval = new RectF();
        float start = ROTATION;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f * phaseY;
            float mid = (float) Math.toRadians(start + sweep / 2f);
            // The selected slice moves out by a fixed 12 dp here; the library takes this distance
            // from the data set's selection shift.
            float offset = highlighted != null && (int) highlighted.getX() == i ? shift : 0f;
            float cx = centerX + (float) Math.cos(mid) * offset;
            float cy = centerY + (float) Math.sin(mid) * offset;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            fillPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, fillPaint);
            start += sweep;
        }
        // Only the plain white hole is drawn; the library's PieChart also draws a translucent ring
        // around the hole, at 55% of the radius by default.
        float inner = drawHole ? radius * 0.5f : 0f;
        if (drawHole) {
            fillPaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, inner, fillPaint);
        }
        drawLabels(canvas, set, total, inner);
    }

    private void drawLabels(Canvas canvas, IPieDataSet set, float total, float inner) {
        if (!set.isDrawValuesEnabled() && !drawEntryLabels) return;
        ValueFormatter f = set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_FORMATTER;
        float textSize = textPaint.getTextSize();
        float labelRadius = inner + (radius - inner) * (drawHole ? 0.5f : 0.65f);
        float start = ROTATION;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f * phaseY;
            float mid = (float) Math.toRadians(start + sweep / 2f);
            float x = centerX + (float) Math.cos(mid) * labelRadius;
            float y = centerY + (float) Math.sin(mid) * labelRadius;
            boolean value = set.isDrawValuesEnabled();
            if (value) {
                float shown = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                textPaint.setTypeface(set.getValueTypeface());
                textPaint.setColor(Color.BLACK);
                canvas.drawText(f.getPieLabel(shown, e), x, y, textPaint);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                textPaint.setTypeface(entryLabelTypeface);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), x, value ? y + textSize * 1.2f : y, textPaint);
            }
            start += sweep;
        }
        textPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected List<Object[]> legendItems() {
        IPieDataSet set = mData.getDataSet();
        List<Object[]> items = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            items.add(new Object[]{set.getColor(i), label == null ? "" : label});
        }
        return items;
    }

    /** The slice under the tap, by its angle from the top; none outside the pie. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        float total = total(set);
        if (radius <= 0 || total <= 0 || Math.hypot(x - centerX, y - centerY) > radius) return null;
        double angle = (Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - ROTATION + 720) % 360;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (angle < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        return mData.getDataSet().getEntryForIndex((int) h.getX());
    }
}
