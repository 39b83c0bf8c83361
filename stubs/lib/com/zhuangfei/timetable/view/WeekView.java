// Stand-in for TimetableView 2.x (only what the app calls).
package com.zhuangfei.timetable.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhuangfei.timetable.listener.IWeekView;
import com.zhuangfei.timetable.model.ScheduleEnable;

import java.util.List;

/** 周选择条：左侧“设置当前周”，右侧每周一项，点一项回调所点的周 */
public class WeekView extends LinearLayout {
    private int weeks = 1;
    private int curWeek = 1;
    private int selected = 1;
    private IWeekView.OnWeekItemClickedListener itemListener;
    private IWeekView.OnWeekLeftClickedListener leftListener;

    public WeekView(Context context) {
        super(context);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 周数取课程安排里最大的周 */
    public WeekView source(List<? extends ScheduleEnable> list) {
        weeks = 1;
        if (list != null) {
            for (ScheduleEnable s : list) {
                for (Integer w : s.getSchedule().getWeekList()) {
                    weeks = Math.max(weeks, w);
                }
            }
        }
        return this;
    }

    public WeekView curWeek(int week) {
        curWeek = week;
        selected = week;
        return this;
    }

    public WeekView callback(IWeekView.OnWeekItemClickedListener l) {
        itemListener = l;
        return this;
    }

    public WeekView callback(IWeekView.OnWeekLeftClickedListener l) {
        leftListener = l;
        return this;
    }

    public WeekView isShow(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public int itemCount() {
        return Math.max(weeks, curWeek);
    }

    public void showView() {
        updateView();
    }

    public void updateView() {
        removeAllViews();
        TextView left = item("设置\n当前周", Color.rgb(33, 150, 243), Color.WHITE);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onWeekLeftClicked();
                }
            }
        });
        addView(left);
        LinearLayout items = new LinearLayout(getContext());
        for (int i = 1; i <= itemCount(); i++) {
            final int week = i;
            // Items here are text only; the library's week items also draw a small map of that
            // week's courses.
            TextView tv = item("第" + i + "周" + (i == curWeek ? "\n(本周)" : ""),
                    i == selected ? Color.rgb(255, 224, 178) : Color.WHITE, Color.DKGRAY);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = week;
                    updateView();
                    if (itemListener != null) {
                        itemListener.onWeekClicked(week);
                    }
                }
            });
            items.addView(tv);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(items);
        addView(scroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private TextView item(String text, int bg, int fg) {
        TextView tv = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setLines(2);
        tv.setText(text);
        tv.setTextColor(fg);
        tv.setBackgroundColor(bg);
        return tv;
    }
}
