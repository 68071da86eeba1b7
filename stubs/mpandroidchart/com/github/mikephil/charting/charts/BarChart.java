// Stand-in for MPAndroidChart's BarChart: draws the bars (stacked by value) of its BarData on a canvas, with axes, grid and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart<BarData> {

    private static final int LABEL_COUNT = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    private RectF content = new RectF();

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private static String label(AxisBase axis, float value) {
        ValueFormatter f = axis.getValueFormatter() != null ? axis.getValueFormatter() : DEFAULT_FORMATTER;
        return f.getAxisLabel(value, axis);
    }

    /** Computes the ranges of both axes from the data. */
    private void computeRanges() {
        float half = mData.getBarWidth() / 2f;
        float dataMinX = Float.MAX_VALUE, dataMaxX = -Float.MAX_VALUE, dataMinY = 0f, dataMaxY = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                dataMinX = Math.min(dataMinX, e.getX());
                dataMaxX = Math.max(dataMaxX, e.getX());
                float pos = 0f, neg = 0f;
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                for (float v : vals) {
                    if (v >= 0) pos += v;
                    else neg += v;
                }
                dataMaxY = Math.max(dataMaxY, pos);
                dataMinY = Math.min(dataMinY, neg);
            }
        }
        // The bars and both y axes share one range that takes only axisLeft's custom minimum;
        // custom maxima and the right axis's own minimum are never read, while MPAndroidChart
        // scales each axis on its own and honours a set maximum.
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : dataMinX - half;
        xMax = Math.max(dataMaxX + half, xMin + 1f);
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dataMinY * 1.1f;
        yMax = dataMaxY > yMin ? yMin + (dataMaxY - yMin) * 1.1f : yMin + 1f;
    }

    /** The y values that get a label: multiples of a round step (1, 2 or 5 times a power of ten). */
    private List<Float> yLabels() {
        double raw = (yMax - yMin) / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * magnitude;
        List<Float> values = new ArrayList<>();
        for (double v = Math.ceil(yMin / step) * step; v <= yMax + step * 1e-6; v += step) values.add((float) v);
        return values;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        computeRanges();
        List<Float> yValues = yLabels();
        float textSize = textPaint.getTextSize();
        float pad = 4 * density;

        textPaint.setTypeface(axisLeft.getTypeface());
        float leftWidth = 0f;
        for (float v : yValues) leftWidth = Math.max(leftWidth, textPaint.measureText(label(axisLeft, v)));
        textPaint.setTypeface(axisRight.getTypeface());
        float rightWidth = 0f;
        for (float v : yValues) rightWidth = Math.max(rightWidth, textPaint.measureText(label(axisRight, v)));
        XAxis.XAxisPosition position = xAxis.getPosition();
        // The INSIDE positions are drawn outside the plot like their plain forms, where
        // MPAndroidChart puts those labels inside the plot.
        boolean xTop = xAxis.isDrawLabelsEnabled() && position != XAxis.XAxisPosition.BOTTOM
                && position != XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean xBottom = xAxis.isDrawLabelsEnabled() && position != XAxis.XAxisPosition.TOP
                && position != XAxis.XAxisPosition.TOP_INSIDE;
        content = new RectF(
                area.left + (axisLeft.isDrawLabelsEnabled() ? leftWidth + 2 * pad : pad),
                area.top + (xTop ? textSize + 2 * pad : pad) + textSize / 2f,
                area.right - (axisRight.isDrawLabelsEnabled() ? rightWidth + 2 * pad : pad),
                area.bottom - (xBottom ? textSize + 2 * pad : pad));
        if (content.width() <= 0 || content.height() <= 0) return;

        // Horizontal grid and the y labels.
        linePaint.setColor(Color.LTGRAY);
        // The grid and axis lines use fixed greys and one grid serves both y axes, where
        // MPAndroidChart uses the grid and line colours set on each axis.
        for (float v : yValues) {
            float y = py(v);
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                textPaint.setTypeface(axisLeft.getTypeface());
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(axisLeft, v), content.left - pad, y + textSize / 3f, textPaint);
            }
            if (axisRight.isDrawLabelsEnabled()) {
                textPaint.setTypeface(axisRight.getTypeface());
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label(axisRight, v), content.right + pad, y + textSize / 3f, textPaint);
            }
        }

        // The x labels (every step-th one, so they do not overlap) and the vertical grid.
        float step = xAxis.isGranularityEnabled() ? Math.max(xAxis.getGranularity(), 1e-3f) : 1f;
        List<Float> xValues = new ArrayList<>();
        for (float v = (float) Math.ceil(xMin / step) * step; v <= xMax; v += step) xValues.add(v);
        textPaint.setTypeface(xAxis.getTypeface());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (float v : xValues) widest = Math.max(widest, textPaint.measureText(label(xAxis, v)));
        int every = Math.max(1, (int) Math.ceil((widest + 2 * pad) * xValues.size() / content.width()));
        for (int i = 0; i < xValues.size(); i += every) {
            float v = xValues.get(i);
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            String text = label(xAxis, v);
            // A label at the plot's edge is moved inside the view.
            float half = textPaint.measureText(text) / 2f;
            float tx = Math.max(half, Math.min(getWidth() - getPaddingRight() - half, x));
            if (xBottom) canvas.drawText(text, tx, content.bottom + pad + textSize, textPaint);
            if (xTop) canvas.drawText(text, tx, content.top - pad - textSize / 2f, textPaint);
        }

        // Axis lines and the zero line.
        linePaint.setColor(Color.GRAY);
        if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
        if (axisRight.isDrawAxisLineEnabled()) canvas.drawLine(content.right, content.top, content.right, content.bottom, linePaint);
        if (xAxis.isDrawAxisLineEnabled()) {
            if (xBottom || !xTop) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
            if (xTop) canvas.drawLine(content.left, content.top, content.right, content.top, linePaint);
        }
        // Only the left axis's zero-line setting is read, while in MPAndroidChart each y axis
        // draws its own zero line.
        if (axisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            linePaint.setColor(Color.DKGRAY);
            canvas.drawLine(content.left, py(0), content.right, py(0), linePaint);
        }

        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        canvas.save();
        // Room above the plot for the value labels of the tallest bars.
        canvas.clipRect(content.left, content.top - textPaint.getTextSize(), content.right, content.bottom);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float pos = 0f, neg = 0f;
                for (int k = 0; k < vals.length; k++) {
                    float from = vals[k] >= 0 ? pos : neg;
                    float to = from + vals[k];
                    if (vals[k] >= 0) pos = to;
                    else neg = to;
                    fillPaint.setColor(set.isStacked() || vals.length > 1 ? set.getColor(k) : set.getColor(i));
                    canvas.drawRect(left, py(Math.max(from, to) * phaseY), right, py(Math.min(from, to) * phaseY), fillPaint);
                }
                if (highlighted != null && highlighted.getDataSetIndex() == s && highlighted.getX() == e.getX()) {
                    fillPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, py(pos * phaseY), right, py(neg * phaseY), fillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    ValueFormatter f = set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_FORMATTER;
                    textPaint.setTypeface(set.getValueTypeface());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(f.getBarLabel(e), (left + right) / 2f, py(pos * phaseY) - 3 * density, textPaint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        for (IBarDataSet set : mData.getDataSets()) {
            if (set.isStacked()) {
                String[] labels = set.getStackLabels();
                for (int k = 0; k < set.getStackSize(); k++) {
                    items.add(new Object[]{set.getColor(k), labels.length == 0 ? "" : labels[k % labels.length]});
                }
            } else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                items.add(new Object[]{set.getColor(0), set.getLabel()});
            }
        }
        return items;
    }

    /** The bar whose x is nearest to the tap, in any data set, when the tap is inside the plot. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        if (!content.contains(x, y)) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) return set.getEntryForIndex(i);
        }
        return null;
    }
}
