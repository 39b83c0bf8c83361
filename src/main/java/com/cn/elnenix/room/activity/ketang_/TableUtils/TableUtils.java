/*
 * Shortens TabLayout underline indicators by giving each tab view side margins. It reaches the
 * private "slidingTabIndicator" strip by reflection, and each margin is capped at half the free
 * space beside the tab's text, so the text keeps its width. It reads measured widths, so it must
 * run after the tabs have been laid out; before that, every width is 0 and every margin comes out
 * 0.
 */
package com.cn.elnenix.room.activity.ketang_.TableUtils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * TabLayout 指示器宽度：给每个标签左右留出边距，使下划线变短（边距不挤压标签文字）
 */
public class TableUtils {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout strip;
        try {
            // If the field is absent in the TabLayout in use, the stack trace is printed and the
            // tabs are left unchanged.
            Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            strip = (LinearLayout) field.get(tabs);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        int left = dip(leftDip);
        int right = dip(rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            // room is the space on each side of the text. Example: a 300px tab with 120px text
            // gives 90; leftDip 20 at density 3 is 60px, so the left margin is min(60, 90) = 60.
            int room = Math.max(0, (child.getWidth() - textWidth(child)) / 2);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes the tabs share the strip equally after the margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = Math.min(left, room);
            params.rightMargin = Math.min(right, room);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private static int dip(int value) {
        // Uses the system display metrics, since no Context is passed in.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Measures the first TextView child's text with its paint; a tab with no TextView gives 0, so
     * room becomes half the tab width.
     */
    private static int textWidth(View tab) {
        if (tab instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tab;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    TextView text = (TextView) group.getChildAt(i);
                    return (int) text.getPaint().measureText(text.getText().toString());
                }
            }
        }
        return 0;
    }
}
