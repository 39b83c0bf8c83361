// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/** 雷达图：网格、各轴文字，每个数据集一个多边形 */
public class RadarChart extends Chart<RadarData> {
    /**
     * Here the grid always has four rings plus the centre label. The library takes its web ring
     * count from the y-axis label count.
     */
    private static final int RINGS = 4;
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IRadarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        int n = 0;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (IRadarDataSet set : mData.getDataSets()) {
            n = Math.max(n, set.getEntryCount());
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getY());
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        if (n == 0) {
            return;
        }
        if (yAxis.isStartAtZero()) {
            min = 0;
        }
        if (max <= min) {
            max = min + 1;
        }
        // 半径给各轴文字留出位置
        paint.setTextSize(dp(xAxis.getTextSize()));
        float labelWidth = 0;
        for (int i = 0; i < n && xAxis.isDrawLabelsEnabled(); i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(xAxis.getFormattedLabel(i)));
        }
        float cx = area.centerX(), cy = area.centerY();
        float radius = Math.max(0, Math.min(area.width() / 2 - labelWidth - paint.getFontSpacing() / 2,
                area.height() / 2 - paint.getFontSpacing() * 1.5f));
        // 网格：辐条和同心多边形
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.rgb(190, 190, 190));
        for (int ring = 1; ring <= RINGS; ring++) {
            canvas.drawPath(polygon(cx, cy, radius * ring / RINGS, n, null, 0, 1), paint);
        }
        for (int i = 0; i < n; i++) {
            canvas.drawLine(cx, cy, px(cx, radius, i, n), py(cy, radius, i, n), paint);
        }
        for (IRadarDataSet set : mData.getDataSets()) {
            Path path = polygon(cx, cy, radius, n, set, min, max);
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            if (set.isDrawValuesEnabled()) {
                paint.setColor(mData.getValueTextColor());
                paint.setTextSize(dp(mData.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float y = set.getEntryForIndex(i).getY();
                    float r = radius * (y - min) / (max - min);
                    canvas.drawText(mData.formatValue(y), px(cx, r, i, n), py(cy, r, i, n), paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            float r = radius + paint.getFontSpacing() / 2 + dp(xAxis.getYOffset());
            for (int i = 0; i < n; i++) {
                float x = px(cx, r, i, n), y = py(cy, r, i, n);
                paint.setTextAlign(x > cx + 1 ? Paint.Align.LEFT : x < cx - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                canvas.drawText(xAxis.getFormattedLabel(i), x + dp(xAxis.getXOffset()), y - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            paint.setColor(yAxis.getTextColor());
            paint.setTextSize(dp(yAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            for (int ring = 0; ring <= RINGS; ring++) {
                canvas.drawText(yAxis.getFormattedLabel(min + (max - min) * ring / RINGS), cx + dp(2), cy - radius * ring / RINGS, paint);
            }
        }
    }

    // 第 i 条轴从正上方起顺时针排列
    private static float px(float cx, float r, int i, int n) {
        return cx + (float) Math.sin(2 * Math.PI * i / n) * r;
    }

    private static float py(float cy, float r, int i, int n) {
        return cy - (float) Math.cos(2 * Math.PI * i / n) * r;
    }

    /** set 为 null 时画满半径的多边形，否则按值画 */
    private static Path polygon(float cx, float cy, float radius, int n, IRadarDataSet set, float min, float max) {
        Path path = new Path();
        int count = set == null ? n : Math.min(n, set.getEntryCount());
        for (int i = 0; i < count; i++) {
            float r = set == null ? radius : radius * (set.getEntryForIndex(i).getY() - min) / (max - min);
            if (i == 0) {
                path.moveTo(px(cx, r, i, n), py(cy, r, i, n));
            } else {
                path.lineTo(px(cx, r, i, n), py(cy, r, i, n));
            }
        }
        path.close();
        return path;
    }
}
