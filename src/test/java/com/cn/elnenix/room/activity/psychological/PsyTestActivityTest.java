/*
 * Drives the personality test end to end under Robolectric. setUp restarts and logs into the
 * StubServer, then walks from the main menu through the intro screen into PsyTestActivity by
 * building each screen from the intent the previous one started. It waits until the question pager
 * has its adapter. Tests answer questions by finding the pager page whose number label matches.
 * They then read the nine per-letter counts from the result intent and follow it into the chart
 * and the detailed description. The server field is kept so that one test can hold its lock while
 * a screen closes.
 */
package com.cn.elnenix.room.activity.psychological;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.MenuMainActivity;
import com.cn.elnenix.room.activity.psychological.resultfragment.OneFragment;
import com.cn.elnenix.room.activity.psychological.resultfragment.ThreeFragment;
import com.cn.elnenix.room.util.RequestQueueUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubServer;

/** Job 21: the personality test from the home tab to the detailed description, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PsyTestActivityTest {
    /**
     * Intent extra keys for the nine counts; LETTERS[i] is checked against expected[i], so their
     * order must match the expected array's.
     */
    private static final String[] LETTERS = {"aMap", "bMap", "cMap", "dMap", "eMap", "fMap", "gMap", "hMap", "iMap"};
    private PsyTestActivity test;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly restarted server, so answers and counts from one test never
        // carry into the next.
        server = Backend.restart();
        Backend.login();
        MenuMainActivity main = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        main.findViewById(R.id.rv_psy_test).performClick(); // the home tab's entry
        // getNextStartedActivity returns null if the click started nothing, and building from a
        // null intent would then fail the chain here rather than later.
        PsyActivity intro = Robolectric.buildActivity(PsyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        intro.findViewById(R.id.bt_psy).performClick();
        test = Robolectric.buildActivity(PsyTestActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        // The questions arrive asynchronously, and answer() needs built pages, so setup waits for
        // the adapter.
        Backend.await(() -> pager().getAdapter() != null);
    }

    private ViewPager pager() {
        return test.findViewById(R.id.psy_vp);
    }

    /** Taps option row of question index (its page must be built). */
    private void answer(int index, int row) {
        ViewPager vp = pager();
        // The pager holds only a few pages as children, and child order need not follow positions,
        // so the page is found by its label showing the 1-based number: index 0 matches "1".
        for (int i = 0; i < vp.getChildCount(); i++) {
            TextView current = vp.getChildAt(i).findViewById(R.id.tv_psy_current);
            if (current.getText().toString().equals("" + (index + 1))) {
                ListView lv = vp.getChildAt(i).findViewById(R.id.psy_lv);
                // The row is passed as both position and id, as the list's click listener receives
                // them.
                lv.performItemClick(lv.getChildAt(row), row, row);
                // Runs the click's posted work, such as moving to the next page, before the caller
                // answers again.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The page for that index is not among the pager's current children.
        throw new AssertionError("question " + index + " not built");
    }

    private Intent finish() {
        // On the last question the next button submits; the result screen's intent is returned.
        test.findViewById(R.id.rl_next).performClick();
        return shadowOf(test).getNextStartedActivity();
    }

    /** Seeded: 18 questions, two statements each; the first options of 1..17 give C E G I B D F H A B E F I B C D G. */
    @Test
    public void takeTestSeeResultAndDescription() throws Exception {
        assertEquals(18, pager().getAdapter().getCount());
        answer(0, 0); // A ...
        // Answering a question advances the pager from item 0 to item 1.
        assertEquals(1, pager().getCurrentItem());
        test.findViewById(R.id.rl_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(0, 1); // ... changed to B: counted once, under B
        for (int q = 1; q < 18; q++) {
            answer(q, 0);
        }
        assertEquals("提交", ((TextView) test.findViewById(R.id.tv_psy_next)).getText().toString());
        Intent result = finish();
        // Worked: the seventeen first options C E G I B D F H A B E F I B C D G plus B for
        // question one give A=1, B=3+1=4, C=2, D=2, E=2, F=2, G=2, H=1, I=2, summing to 18.
        int[] expected = {1, 4, 2, 2, 2, 2, 2, 1, 2};
        for (int i = 0; i < 9; i++) {
            assertEquals(LETTERS[i], expected[i], result.getIntExtra(LETTERS[i], -1));
        }

        PsyResultActivity chart = Robolectric.buildActivity(PsyResultActivity.class, result).setup().get();
        RecyclerView list = chart.findViewById(R.id.psy_rv);
        assertEquals(9, list.getAdapter().getItemCount());
        chart.findViewById(R.id.psy_result_bt).performClick();
        Intent detail = shadowOf(chart).getNextStartedActivity();
        // B has the largest count, 4, and B sits at index 1 of LETTERS, which matches the expected
        // myResult of 1.
        assertEquals(1, detail.getIntExtra("myResult", -1)); // 全爱型, the top count

        DetailedresultActivity d = Robolectric.buildActivity(DetailedresultActivity.class, detail).setup().get();
        TextView one = d.findViewById(R.id.fragment_one_tv);
        // The description text fills in only after its reply, so the test waits for non-empty
        // text.
        Backend.await(() -> one.getText().length() > 0);
        assertTrue(one.getText().toString().startsWith("第二型 全爱型"));
        d.findViewById(R.id.detail_btn3).performClick();
        // The third tab's fragment is created on demand, so its view can still be null before the
        // click is handled.
        Backend.await(() -> d.findViewById(R.id.fragment_three_tv) != null
                && ((TextView) d.findViewById(R.id.fragment_three_tv)).getText().length() > 0);
        assertTrue(((TextView) d.findViewById(R.id.fragment_three_tv)).getText().toString().startsWith("自保副型在照顾别人"));
    }

    @Test
    public void skippedQuestionLeavesTheOthersCounted() {
        // Skipping the first question leaves questions two to eighteen, which are 17 answers in
        // all.
        test.findViewById(R.id.rl_next).performClick(); // skip question 1
        shadowOf(Looper.getMainLooper()).idle();
        for (int q = 1; q < 18; q++) {
            answer(q, 0);
        }
        Intent result = finish();
        int total = 0;
        for (String letter : LETTERS) {
            total += result.getIntExtra(letter, 0);
        }
        assertEquals(17, total);
        // G appears twice among the seventeen first options, including the final one, so the last
        // answer before submit is counted too.
        assertEquals(2, result.getIntExtra("gMap", 0)); // the last question's G is counted
    }

    /** Visible fragments of the description screen. */
    private static List<Class<?>> tabs(DetailedresultActivity d) {
        List<Class<?>> shown = new ArrayList<>();
        // The description screen hides inactive tab fragments rather than removing them, so only
        // the non-hidden ones count as shown.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    @Test
    public void aTurnedScreenKeepsTheQuestionAndTheTabInPlace() throws Exception {
        // A PsyTestActivity is built directly, without the setup chain, and its controller is kept
        // so that recreate() can simulate a configuration change.
        ActivityController<PsyTestActivity> c = Robolectric.buildActivity(PsyTestActivity.class).setup();
        test = c.get();
        Backend.await(() -> pager().getAdapter() != null);
        answer(0, 0);
        test = c.recreate().get();
        Backend.await(() -> pager().getAdapter() != null);
        answer(1, 0); // the page showing question 2 is still question 2
        // After question index 1 is answered on the recreated screen, the pager moves to item 2,
        // which shows the earlier answer survived.
        assertEquals(2, pager().getCurrentItem());

        ActivityController<DetailedresultActivity> d = Robolectric.buildActivity(DetailedresultActivity.class,
                new Intent().putExtra("myResult", 1)).setup();
        d.get().findViewById(R.id.detail_btn3).performClick();
        d.recreate();
        // After recreation, only the third tab may be visible; a second visible fragment would
        // fail this equality.
        assertEquals(Arrays.asList(ThreeFragment.class), tabs(d.get()));
        d.get().findViewById(R.id.detail_btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(OneFragment.class), tabs(d.get()));
    }

    @Test
    public void leavingTheDescriptionBeforeItsReplyCameIsQuiet() throws Exception {
        // A one-element array lets the lambda increment a counter.
        int[] finished = {0};
        RequestQueue queue = RequestQueueUtil.getRequestQueue(test);
        RequestQueue.RequestFinishedListener<Object> done = request -> {
            // Matching on the URL keeps other requests that finish on the same queue out of the
            // count.
            if (request.getUrl().endsWith("questionPsychoTestFront/result?type=5")) { // this test's alone
                finished[0]++;
            }
        };
        queue.addRequestFinishedListener(done);
        synchronized (server) { // the stand-in answers once the screen is closed
            // Setup sends the request while the server's lock is held, and destroy runs before the
            // lock is released, so the reply is handled after the screen is gone; the test passes
            // if that request finishes exactly once without error.
            Robolectric.buildActivity(DetailedresultActivity.class, new Intent().putExtra("myResult", 4)).setup().destroy();
        }
        Backend.await(() -> finished[0] == 1);
        // The listener is removed so it does not keep counting on this queue after the test.
        queue.removeRequestFinishedListener(done);
    }
}
