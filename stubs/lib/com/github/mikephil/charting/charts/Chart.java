// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.ArrayList;
import java.util.List;

/** 图表基类：保存数据，画图例、说明，图形本身由子类朴素地画出 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** 四周额外留白（dp） */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** 图例条目：文字和颜色 */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    protected abstract void drawChart(Canvas canvas, RectF area);

    /** 图形所占区域（去掉内边距、额外留白和图例） */
    protected RectF chartArea() {
        RectF area = contentArea();
        if (mData != null && legend.isEnabled()) {
            drawLegend(null, area);
        }
        return area;
    }

    private RectF contentArea() {
        return new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = contentArea();
        paint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            // Without data, this stub draws a fixed grey placeholder text. The library draws a
            // no-data text that the app can change with setNoDataText, which this stub lacks.
            canvas.drawText("暂无图表数据", area.centerX(), area.centerY(), paint);
            return;
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, area);
        }
        drawChart(canvas, area);
        if (description.isEnabled() && description.getText() != null && description.getText().length() > 0) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(description.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(description.getYOffset()), paint);
        }
    }

    /** 画图例（canvas 为 null 时只量），图例不画在图内时把它占的一条从 area 中去掉 */
    private void drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8), gap = dp(4), line = paint.getFontSpacing();
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float[] widths = new float[labels.size()];
        float w = 0, h = 0;
        for (int i = 0; i < labels.size(); i++) {
            widths[i] = form + gap + paint.measureText(labels.get(i));
            if (vertical) {
                w = Math.max(w, widths[i]);
                h += line + (i > 0 ? dp(legend.getYEntrySpace()) : 0);
            } else {
                w += widths[i] + (i > 0 ? dp(legend.getXEntrySpace()) : 0);
                h = line;
            }
        }
        float xo = dp(legend.getXOffset()), yo = dp(legend.getYOffset());
        Legend.LegendHorizontalAlignment ha = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment va = legend.getVerticalAlignment();
        float x = ha == Legend.LegendHorizontalAlignment.LEFT ? area.left + xo
                : ha == Legend.LegendHorizontalAlignment.RIGHT ? area.right - xo - w : area.centerX() - w / 2;
        float y = va == Legend.LegendVerticalAlignment.TOP ? area.top + yo
                : va == Legend.LegendVerticalAlignment.BOTTOM ? area.bottom - yo - h : area.centerY() - h / 2;
        for (int i = 0; i < labels.size() && canvas != null; i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y + (line - form) / 2, x + form, y + (line + form) / 2, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x + form + gap, y + line - paint.descent(), paint);
            if (vertical) {
                y += line + dp(legend.getYEntrySpace());
            } else {
                x += widths[i] + dp(legend.getXEntrySpace());
            }
        }
        if (legend.isDrawInsideEnabled()) {
            return;
        }
        if (vertical && ha == Legend.LegendHorizontalAlignment.LEFT) {
            area.left += w + xo;
        } else if (vertical && ha == Legend.LegendHorizontalAlignment.RIGHT) {
            area.right -= w + xo;
        } else if (va == Legend.LegendVerticalAlignment.TOP) {
            area.top += h + yo;
        } else if (va == Legend.LegendVerticalAlignment.BOTTOM) {
            area.bottom -= h + yo;
        }
    }
}
