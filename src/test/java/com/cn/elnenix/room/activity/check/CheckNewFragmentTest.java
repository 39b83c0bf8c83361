/*
 * Drives the exams tab of MenuMainActivity under Robolectric against a StubServer that is
 * restarted and logged into before each test. setUp selects the tab and waits for its list and for
 * both first-page replies, so every test starts from ten exam rows. Helpers read rows through the
 * list adapter, reach the load-more footer and the course dialog, and fake a downward drag. The
 * tests cover paging, opening an exam, filtering by course, and retrying once the server has been
 * stopped.
 */
package com.cn.elnenix.room.activity.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.MenuMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;

/** Job 19: the exams tab (CheckNewFragment) in the main screen, against the stand-in's 12 exams. */
@RunWith(RobolectricTestRunner.class)
public class CheckNewFragmentTest {
    /**
     * Kept so a test can stop the server and make the tab's requests fail.
     */
    private StubServer server;
    private MenuMainActivity main;
    private View tab;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Backend.restart();
        Backend.login();
        main = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_check)).setChecked(true);
        Backend.await(() -> main.findViewById(R.id.recycler_check) != null);
        list = main.findViewById(R.id.recycler_check);
        // The list's grandparent holds the course picker and its label, so chooseCourse and the
        // label checks search from here rather than from the whole activity.
        tab = (View) list.getParent().getParent();
        Backend.settle(); // the tab asks for page 1 twice (after the course list, and on resume): both replies are in
        // One page is ten exams and the full list is twelve, so a single load-more completes it.
        assertEquals(10, rows());
    }

    /** Exam rows (the list has a refresh header and a load-more footer). */
    private int rows() {
        // getCount includes the refresh header and the load-more footer, so ten exams give a count
        // of 12, and 12 minus 2 is 10. Before the first reply there is no adapter, and this counts
        // as zero rows so await conditions can poll safely.
        return list.getAdapter() == null ? 0 : list.getCount() - 2;
    }

    private String row(int i) {
        // Position i + 1 skips the header. Passing a null convertView builds a fresh view from the
        // adapter's data, whether or not that row is laid out on screen.
        View v = list.getAdapter().getView(i + 1, null, list);
        return ((TextView) v.findViewById(R.id.txt_check)).getText() + "|" + ((TextView) v.findViewById(R.id.txt_course)).getText()
                + "|" + ((TextView) v.findViewById(R.id.txt_time)).getText() + "|" + ((TextView) v.findViewById(R.id.txt_finsh)).getText();
    }

    private TextView loadMore() {
        // The footer sits at the last position, and its first child is the text whose label and
        // visibility the tests check.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    private void chooseCourse(int position) {
        // The click opens a dialog whose list is found by searching its decor view. Because entry
        // 0 must be "全部", position 0 selects every course and higher positions select single
        // courses.
        tab.findViewById(R.id.rv_select_course).performClick();
        ListView courses = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("全部", courses.getItemAtPosition(0));
        courses.performItemClick(null, position, position);
    }

    /**
     * Depth-first search that returns the first ListView found, or null. A leaf that is not a
     * ViewGroup fails the loop condition at once.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void pullToRefresh() {
        // All three events share the down time t, so they form one gesture: a press at y 10
        // dragged to y 700 within 50 ms and released there, a long downward pull that starts at
        // the top of the list.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void listLoadMoreAndOpen() throws Exception {
        assertEquals("全部", ((TextView) tab.findViewById(R.id.txt_course_name)).getText().toString());
        assertEquals("期中测验|高等数学|2024-05-27|正在进行", row(0));
        loadMore().performClick();
        Backend.await(() -> rows() == 12);
        assertEquals("办公软件考核|计算机基础|2024-05-16|已结束", row(11));
        assertEquals(View.GONE, loadMore().getVisibility()); // last page
        // Position 12 is the twelfth exam (row 11) because position 0 is the header, so the intent
        // must carry that exam's id, "x12".
        list.performItemClick(null, 12, 12);
        Intent exam = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamInfoActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("x12", exam.getStringExtra("examId"));
    }

    @Test
    public void courseFilterAfterLoadMoreAndRefresh() throws Exception {
        loadMore().performClick();
        Backend.await(() -> rows() == 12);
        // Even though both pages of all courses are loaded, picking a course must start again from
        // that course's first page, which gives 4 rows and not 2 + 10.
        chooseCourse(2); // 大学英语: its own first page, not page 2
        Backend.await(() -> rows() == 4);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Unit 1 测验|大学英语|2024-05-22|正在进行", row(0));
        // A refresh installs a new adapter, so a change in adapter identity shows that the reply
        // has arrived.
        Object before = list.getAdapter();
        pullToRefresh(); // keeps the course the label shows
        Backend.await(() -> list.getAdapter() != before);
        assertEquals(4, rows());
        assertEquals("大学英语", ((TextView) tab.findViewById(R.id.txt_course_name)).getText().toString());
        chooseCourse(0); // 全部 again: two pages, load more works
        Backend.await(() -> rows() == 10);
        loadMore().performClick();
        Backend.await(() -> rows() == 12);
    }

    private String head() {
        // The refresh header is at position 0, and its first child's text shows the pull or
        // refreshing state.
        return ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getText().toString();
    }

    @Test
    public void failedLoadMoreOrRefreshCanBeTriedAgain() throws Exception {
        server.stop(); // the network fails
        loadMore().performClick();
        // When the footer shows the load-more text again, the failed request has released it for
        // another tap.
        Backend.await(() -> loadMore().getText().toString().equals(main.getString(R.string.list_load_more)));
        pullToRefresh();
        // The refreshing text appears as soon as the drag ends and falls back to the pull text
        // after the failure, so a second pull is possible.
        assertEquals(main.getString(R.string.list_refreshing), head());
        Backend.await(() -> head().equals(main.getString(R.string.list_pull_refresh)));
        Backend.restart();
        loadMore().performClick(); // page 2 again, not page 3
        Backend.await(() -> rows() == 12);
        // Because the failed attempt did not advance the page counter, the twelfth row is the same
        // last exam as in a request that never failed.
        assertEquals("办公软件考核|计算机基础|2024-05-16|已结束", row(11));
    }
}
