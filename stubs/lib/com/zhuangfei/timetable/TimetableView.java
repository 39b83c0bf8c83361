// Stand-in for TimetableView 2.x (only what the app calls).
package com.zhuangfei.timetable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zhuangfei.timetable.listener.ISchedule;
import com.zhuangfei.timetable.model.Schedule;
import com.zhuangfei.timetable.model.ScheduleEnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 周课表：上方一行星期和日期，下面按节次排成格子，显示所选周的课 */
public class TimetableView extends LinearLayout {
    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final int[] COLORS = {0xFFBBDEFB, 0xFFC8E6C9, 0xFFFFE0B2, 0xFFF8BBD0, 0xFFD1C4E9, 0xFFB2EBF2};
    private final List<Schedule> schedules = new ArrayList<>();
    private int curWeek = 1;
    private int shownWeek = 1;
    // 日期栏相对本周偏移的周数
    private int dateOffset;
    private final ISchedule.OnDateBuildListener dateBuildListener = new ISchedule.OnDateBuildListener() {
        @Override
        public void onUpdateDate(int cur, int target) {
            dateOffset = target - cur;
            build();
        }
    };

    public TimetableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public TimetableView source(List<? extends ScheduleEnable> list) {
        schedules.clear();
        if (list != null) {
            for (ScheduleEnable s : list) {
                schedules.add(s.getSchedule());
            }
        }
        return this;
    }

    public TimetableView curWeek(int week) {
        curWeek = week;
        return this;
    }

    public int curWeek() {
        return curWeek;
    }

    public ISchedule.OnDateBuildListener onDateBuildListener() {
        return dateBuildListener;
    }

    /** 显示当前周 */
    public void showView() {
        shownWeek = curWeek;
        dateOffset = 0;
        build();
    }

    /** 只切换显示的周，当前周不变 */
    public void changeWeekOnly(int week) {
        shownWeek = week;
        build();
    }

    /** 把 week 设为当前周并显示 */
    public void changeWeekForce(int week) {
        curWeek = week;
        showView();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private TextView cell(String text, int height, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(12);
        tv.setTextColor(Color.DKGRAY);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(color);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    private LinearLayout column(float weight) {
        LinearLayout col = new LinearLayout(getContext());
        col.setOrientation(VERTICAL);
        col.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return col;
    }

    private void build() {
        removeAllViews();
        int sections = 10;
        for (Schedule s : schedules) {
            sections = Math.max(sections, s.getStart() + Math.max(1, s.getStep()) - 1);
        }
        int h = (int) dp(56);
        // 日期栏：当前周的周一加偏移
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.DAY_OF_MONTH, dateOffset * 7);
        LinearLayout header = new LinearLayout(getContext());
        header.addView(cell((c.get(Calendar.MONTH) + 1) + "月", LayoutParams.WRAP_CONTENT, Color.WHITE),
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.6f));
        for (String day : DAYS) {
            header.addView(cell(day + "\n" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH),
                    LayoutParams.WRAP_CONTENT, Color.WHITE), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        addView(header);
        LinearLayout grid = new LinearLayout(getContext());
        LinearLayout first = column(0.6f);
        for (int i = 1; i <= sections; i++) {
            first.addView(cell(String.valueOf(i), h, 0xFFF5F5F5));
        }
        grid.addView(first);
        for (int day = 1; day <= 7; day++) {
            LinearLayout col = column(1f);
            for (int i = 1; i <= sections; ) {
                Schedule s = find(day, i);
                if (s == null) {
                    col.addView(cell("", h, Color.WHITE));
                    i++;
                } else {
                    int step = Math.min(Math.max(1, s.getStep()), sections - i + 1);
                    String text = s.getName() + (s.getRoom() == null ? "" : "@" + s.getRoom());
                    TextView tv = cell(text, h * step, COLORS[Math.abs(String.valueOf(s.getName()).hashCode()) % COLORS.length]);
                    ((LayoutParams) tv.getLayoutParams()).setMargins(1, 1, 1, 1);
                    col.addView(tv);
                    i += step;
                }
            }
            grid.addView(col);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(grid);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** 显示周里星期 day 第 section 节开始的课 */
    private Schedule find(int day, int section) {
        for (Schedule s : schedules) {
            // Only courses taught in the shown week are drawn; the library by default also shows
            // other weeks' courses, marked as not in this week, unless isShowNotCurWeek(false)
            // turns that off.
            if (s.getDay() == day && s.getStart() == section && s.getWeekList().contains(shownWeek)) {
                return s;
            }
        }
        return null;
    }
}
