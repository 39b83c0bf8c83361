// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/** 饼图：扇区画成圆弧并标上文字，可拖动旋转，点按选中扇区 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private OnChartValueSelectedListener listener;
    private int highlighted = -1;
    // 圆心和半径
    private float cx, cy, radius;
    private float downX, downY, downAngle, downRotation;
    private boolean dragging;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** 本替身没有惯性滑动 */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** 中间空洞半径，占半径的百分比 */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** 第一个扇区的起始角度（度，顺时针，0 为三点钟方向） */
    public void setRotationAngle(float angle) {
        // The angle is stored exactly as given, so repeated drags can push it outside 0–360; tap()
        // reduces it modulo 360 before hit-testing. The library keeps a normalized copy of the
        // rotation angle.
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    /** 选中给出的扇区；null 清除选中 */
    public void highlightValues(Highlight[] highs) {
        // Only the first Highlight is used, and its x value is taken as the slice index. The
        // library marks every highlighted slice in the array.
        highlighted = highs == null || highs.length == 0 ? -1 : (int) highs[0].getX();
        invalidate();
    }

    /** 不做动画，只重绘 */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    private float total() {
        PieDataSet set = mData.getDataSet();
        float sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += set.getEntryForIndex(i).getY();
        }
        return sum;
    }

    private void locate(RectF area) {
        cx = area.centerX();
        cy = area.centerY();
        radius = Math.max(0, Math.min(area.width(), area.height()) / 2 - dp(mData.getDataSet().getSelectionShift()));
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        locate(area);
        float sum = total();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float dx = i == highlighted ? (float) Math.cos(mid) * shift : 0;
            float dy = i == highlighted ? (float) Math.sin(mid) * shift : 0;
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy),
                    angle, sweep, true, paint);
            angle += sweep;
        }
        // 扇区间隙：沿每条边界画一道底色线
        if (set.getSliceSpace() > 0 && set.getEntryCount() > 1) {
            paint.setColor(drawHole ? holeColor : Color.WHITE);
            paint.setStrokeWidth(dp(set.getSliceSpace()));
            angle = rotationAngle;
            for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
                double a = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * (radius + shift), cy + (float) Math.sin(a) * (radius + shift), paint);
                angle += set.getEntryForIndex(i).getY() / sum * 360f;
            }
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        drawLabels(canvas, set, sum);
        if (drawHole && drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float line = paint.getFontSpacing();
            float y = cy - line * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
            for (String s : lines) {
                canvas.drawText(s, cx, y, paint);
                y += line;
            }
        }
    }

    /** 扇区名字，需要时在其下写值（百分数或原值） */
    private void drawLabels(Canvas canvas, PieDataSet set, float sum) {
        float r = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.7f;
        float angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            float y = set.getEntryForIndex(i).getY();
            float sweep = y / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float x0 = cx + (float) Math.cos(mid) * r;
            float y0 = cy + (float) Math.sin(mid) * r;
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(label, x0, y0, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(mData.getValueTextColor());
                paint.setTextSize(dp(mData.getValueTextSize()));
                canvas.drawText(mData.formatValue(usePercentValues ? y / sum * 100f : y), x0, y0 + paint.getFontSpacing(), paint);
            }
            angle += sweep;
        }
    }

    private float touchAngle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mData == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                locate(chartArea());
                downX = e.getX();
                downY = e.getY();
                downAngle = touchAngle(downX, downY);
                downRotation = rotationAngle;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (rotationEnabled && (dragging || Math.hypot(e.getX() - downX, e.getY() - downY) > slop)) {
                    dragging = true;
                    setRotationAngle(downRotation + touchAngle(e.getX(), e.getY()) - downAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (highlightPerTap) {
                        tap(e.getX(), e.getY());
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    /** 点按：选中所点的扇区，再点一次或点到饼外则取消 */
    private void tap(float x, float y) {
        PieDataSet set = mData.getDataSet();
        double dist = Math.hypot(x - cx, y - cy);
        int index = -1;
        float sum = total();
        if (dist <= radius && (!drawHole || dist >= radius * holeRadius / 100f) && sum > 0) {
            float a = ((touchAngle(x, y) - rotationAngle) % 360f + 360f) % 360f;
            float start = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
                if (a >= start && a < start + sweep) {
                    index = i;
                    break;
                }
                start += sweep;
            }
        }
        if (index < 0 || index == highlighted) {
            highlightValues(null);
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            Highlight h = new Highlight(index, 0);
            highlightValues(new Highlight[]{h});
            if (listener != null) {
                listener.onValueSelected(set.getEntryForIndex(index), h);
            }
        }
    }
}
