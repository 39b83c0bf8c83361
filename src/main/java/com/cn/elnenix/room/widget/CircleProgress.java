/*
 * Square sign-in button that draws a background ring, a clockwise arc starting at the top, a main
 * label and a countdown line below it. setProgressWithAnimation runs a ValueAnimator that feeds
 * progress and subText to onDraw. completeMeasure and detaching both cancel that animator through
 * stopAnimation, so at most one animator runs at a time. Taps go through the view's own click
 * listener to the optional Click callback.
 */
package com.cn.elnenix.room.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cn.elnenix.room.R;

/**
 * 签到用的圆形进度按钮：中间是文字，外圈随时间走满。
 * setMax 设倒计时秒数，setProgressWithAnimation 让外圈在这段时间内走到给定的百分比，
 * 中间下方显示剩余秒数；点一下回调 Click.onCLick；completeMeasure 停下并显示给定的进度和文字。
 */
public class CircleProgress extends View {

    public interface Click {
        void onCLick(View v);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float density;

    /**
     * The default countdown is 15 seconds.
     */
    private int max = 15;
    private float progress;
    private String text;
    private String subText = "";
    private ValueAnimator animator;
    private Click click;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by density to get pixels.
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.nav_bar));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(22 * density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.nav_bar));
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        subTextPaint.setTextSize(12 * density);
        subTextPaint.setColor(ContextCompat.getColor(context, R.color.text_gray));
        text = context.getString(R.string.circle_sign);
        // The listener is set once and reads click on every tap, so setClick can change or clear
        // the callback later.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onCLick(v);
                }
            }
        });
    }

    /** 倒计时秒数 */
    public void setMax(int max) {
        // Takes effect on the next setProgressWithAnimation; a running animation keeps its
        // duration. A value of 0 gives an animation with zero duration.
        this.max = max;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /** 外圈在 max 秒内从 0 走到 progress（百分比） */
    public void setProgressWithAnimation(int progress) {
        // Cancels any earlier animation so that two animations never update the view together.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(max * 1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgress.this.progress = (Float) animation.getAnimatedValue();
                // Remaining seconds are rounded up. With 15000 ms and 14001 played, (999+999)/1000
                // gives 1; at 0 ms played it gives 15. Math.max turns any negative value into 0.
                long left = (animation.getDuration() - animation.getCurrentPlayTime() + 999) / 1000;
                subText = getContext().getString(R.string.circle_remain, (int) Math.max(left, 0));
                invalidate();
            }
        });
        animator.start();
    }

    /** 停下动画，显示给定的进度（百分比）和文字 */
    public void completeMeasure(int progress, String text) {
        stopAnimation();
        // progress is not clamped here; onDraw caps the arc at 100.
        this.progress = progress;
        this.text = text;
        subText = "";
        invalidate();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it does not keep updating a view that has left the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 120dp and lets the parent's spec limit each side, then uses the smaller side so
        // the view stays square.
        int size = (int) (120 * density);
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the full stroke width, so a 240px view with a 12px stroke gives r
        // 108.
        float r = Math.min(cx, cy) - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, ringPaint);
        canvas.drawArc(oval, -90, 360 * Math.min(progress, 100) / 100f, false, progressPaint);
        // Placing the label textSize/3 below center roughly centers it vertically. The countdown
        // sits 1.6 sub-text heights lower.
        canvas.drawText(text == null ? "" : text, cx, cy + textPaint.getTextSize() / 3, textPaint);
        canvas.drawText(subText, cx, cy + textPaint.getTextSize() / 3 + subTextPaint.getTextSize() * 1.6f, subTextPaint);
    }
}
