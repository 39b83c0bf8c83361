// Stand-in for SlidingMenu (jfeinstein10) (only what the app calls).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 内容视图盖在菜单视图上；打开菜单时内容移向一侧，露出菜单，内容只留一条边。
 * 从边缘（或全屏，按触摸模式）横滑打开，点露出的内容边收起。
 */
public class SlidingMenu extends ViewGroup {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    private static final int CLOSED = 0, PRIMARY = 1, SECONDARY = 2;

    private View content;
    private View menu;
    private View secondaryMenu;
    private Drawable secondaryShadow;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int open = CLOSED;
    private float downX, downY;
    private boolean tracking;

    public SlidingMenu(Context context) {
        super(context);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    // 菜单打开时内容露出的宽度
    private int menuWidth() {
        // The open width is fixed at the view width minus 64 dp; the library takes it from the
        // behind offset or behind width the app sets.
        return Math.max(0, getWidth() - dp(64));
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view);
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(view, 0);
        update();
    }

    public void setSecondaryMenu(int layoutRes) {
        if (secondaryMenu != null) {
            removeView(secondaryMenu);
        }
        secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(secondaryMenu, 0);
        update();
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** LEFT：菜单在左；RIGHT：菜单在右；LEFT_RIGHT：菜单在左，副菜单在右 */
    public void setMode(int mode) {
        // This stub accepts any int; the library throws IllegalStateException for a mode other
        // than LEFT, RIGHT or LEFT_RIGHT.
        this.mode = mode;
        showContent();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void showMenu() {
        // The menu opens at once here; the library scrolls the content aside with an animation.
        open = menu != null ? PRIMARY : CLOSED;
        update();
    }

    public void showContent() {
        open = CLOSED;
        update();
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return open != CLOSED;
    }

    private void update() {
        if (menu != null) {
            menu.setVisibility(open == PRIMARY ? VISIBLE : INVISIBLE);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(open == SECONDARY ? VISIBLE : INVISIBLE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
        int mw = Math.max(0, w - dp(64));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child == content ? w : mw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t, mw = menuWidth();
        boolean menuOnRight = mode == RIGHT;
        if (menu != null) {
            menu.layout(menuOnRight ? w - mw : 0, 0, menuOnRight ? w : mw, h);
        }
        if (secondaryMenu != null) {
            secondaryMenu.layout(w - mw, 0, w, h);
        }
        int shift = open == CLOSED ? 0 : open == SECONDARY || menuOnRight ? -mw : mw;
        if (content != null) {
            content.layout(shift, 0, shift + w, h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (open == SECONDARY && secondaryShadow != null && content != null) {
            secondaryShadow.setBounds(content.getRight(), 0, content.getRight() + dp(10), getHeight());
            secondaryShadow.draw(canvas);
        }
    }

    private boolean inContent(float x) {
        return content != null && x >= content.getLeft() && x < content.getRight();
    }

    // 从 x 处起横滑可打开的菜单：向右滑（toRight）或向左滑
    private int target(float x, boolean toRight) {
        boolean edge = touchModeAbove == TOUCHMODE_FULLSCREEN
                || touchModeAbove == TOUCHMODE_MARGIN && (toRight ? x < dp(48) : x > getWidth() - dp(48));
        if (!edge) {
            return CLOSED;
        }
        if (toRight) {
            return mode == RIGHT || menu == null ? CLOSED : PRIMARY;
        }
        return mode == RIGHT && menu != null ? PRIMARY
                : mode == LEFT_RIGHT && secondaryMenu != null ? SECONDARY : CLOSED;
    }

    /** 横滑够远时打开对应的菜单，返回是否已打开 */
    private boolean swipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (Math.abs(dx) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        int side = target(downX, dx > 0);
        tracking = false;
        if (side != CLOSED) {
            // The menu snaps fully open once the swipe passes the slop; in the library the content
            // follows the finger and settles open or closed when it is released.
            open = side;
            update();
        }
        return side != CLOSED;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = open == CLOSED && touchModeAbove != TOUCHMODE_NONE;
                return open != CLOSED && inContent(downX);
            case MotionEvent.ACTION_MOVE:
                return tracking && swipe(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return open != CLOSED || tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    swipe(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (open != CLOSED && inContent(ev.getX())
                        && Math.abs(ev.getX() - downX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
