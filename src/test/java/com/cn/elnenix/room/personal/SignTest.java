/*
 * Robolectric tests that drive the sign tab of MenuMainActivity and the SignHistoryActivity list
 * against the StubServer that Backend.restart returns, plus package-private static helpers for
 * opening screens and inspecting lists. Each test calls login() first, builds screens with open()
 * or next(), clicks views, and then polls with Backend.await until the UI shows the server's
 * reply. Offline cases set the shadowed ConnectivityManager's active network to null. Toasts are
 * read through Backend.toast and ShadowToast. BaseFragment.signDialog is static state shared
 * across tests, so a test that depends on it resets it first.
 */
package com.cn.elnenix.room.personal;

import static com.cn.elnenix.room.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.MenuMainActivity;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.sign.SignHistoryActivity;
import com.cn.elnenix.room.entity.SignHistoryEntity;
import com.cn.elnenix.room.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import backend.StubServer;

/** Jobs 7 and 8: quick sign-in and the sign history. Also the helpers of the personal-centre tests. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /** A fresh stand-in and zhangsan logged in as LoginActivity stores him. */
    static StubServer login() throws Exception {
        StubServer s = Backend.restart();
        Backend.login();
        return s;
    }


    /**
     * Builds the activity with an empty intent and runs setup() (create, start, resume, visible),
     * so its views exist when the test looks them up.
     */
    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent()).setup().get();
    }

    /** Opens the activity the last click started, with the starter's intent. */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so a later call sees only the
        // next start. If nothing was started the intent is null and the test stops with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Searches depth-first in child order and returns the first LoadingView found, or null if
     * there is none. The loop's instanceof check ends at once on leaf views.
     */
    static LoadingView loading(View v) {
        if (v instanceof LoadingView) {
            return (LoadingView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            LoadingView found = loading(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int rows(ListView list) {
        // Counts data rows only. For example, an adapter holding one header and one footer with
        // getCount() of 22 gives 20. Before an adapter is set it gives 0, so awaits can poll while
        // the list is still loading.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the pull list's "load more" footer. */
    static void loadMore(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    @Test
    public void quickSignInIsRefusedWithoutSessionThenSignsOnceAndShowsInHistory() throws Exception {
        StubServer s = login();
        // signDialog is static and can outlive an earlier test; clearing it means the await below
        // passes only for a dialog that this test shows.
        BaseFragment.signDialog = null;
        MenuMainActivity host = open(MenuMainActivity.class);
        host.findViewById(R.id.rb_sign).performClick();
        // The sign fragment's views may not exist right after the tab click, so the test polls for
        // btn_sign before fetching it.
        Backend.await(() -> host.findViewById(R.id.btn_sign) != null);
        View sign = host.findViewById(R.id.btn_sign);
        TextView refusal = (TextView) host.findViewById(R.id.txt_sign);

        // No session is open on the server yet, so this first tap must be refused.
        sign.performClick();
        Backend.await(() -> refusal.getVisibility() == View.VISIBLE);
        assertEquals("当前没有进行中的签到", refusal.getText().toString());

        // Opens a sign session for class c01 through the StubServer's openSign URL, so the next
        // tap has a session to join.
        new URL("http://learning.example:8080/learning-2/app/student/stub/openSign?classId=c01&courseName=%E5%A4%A7%E5%AD%A6%E8%8B%B1%E8%AF%AD")
                .openStream().close();
        sign.performClick();
        // The overlay must be visible while the sign request is in flight, and gone once the
        // dialog shows.
        LoadingView overlay = loading(host.getWindow().getDecorView());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        Backend.await(() -> BaseFragment.signDialog != null && BaseFragment.signDialog.isShowing());
        assertEquals(View.GONE, overlay.getVisibility());
        // Session sg2 must record exactly one signed student, s1001; a duplicate entry would fail
        // this string match.
        assertEquals("[\"s1001\"]", s.find("signSessions", "signId", "sg2").get("signedStudents").toString());

        BaseFragment.signDialog.dismiss();
        // A second tap in the same session must be refused as a repeat instead of signing again.
        sign.performClick();
        Backend.await(() -> refusal.getText().toString().equals("已签到，请勿重复签到"));

        host.findViewById(R.id.btn_history).performClick();
        // next() also checks that btn_history started SignHistoryActivity, and opens it with the
        // starter's intent.
        ListView list = (ListView) next(host, SignHistoryActivity.class).findViewById(R.id.list_sign_history);
        Backend.await(() -> rows(list) > 0);
        // The first data item comes after any header views, hence the offset.
        SignHistoryEntity first = (SignHistoryEntity) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("大学英语", first.courseName);
        assertEquals("1", first.isSign);
    }

    @Test
    public void historyPagesByTwentyUntilAllLoadedAndRefreshStartsOver() throws Exception {
        login();
        SignHistoryActivity a = open(SignHistoryActivity.class);
        ListView list = (ListView) a.findViewById(R.id.list_sign_history);
        // Pages come in twenties: the test expects 20, then 40, then 45 with the all-loaded toast
        // on the last, short page.
        Backend.await(() -> rows(list) == 20);
        loadMore(list);
        Backend.await(() -> rows(list) == 40);
        loadMore(list);
        Backend.await(() -> rows(list) == 45);
        assertEquals("已全部加载", toast());
        // A load-more after the end must add nothing, so the count stays at 45.
        loadMore(list);
        Backend.await(() -> true);
        assertEquals(45, rows(list));
        // A refresh drops the loaded pages and reloads from the first page, so the count falls
        // back to 20.
        a.onRefresh();
        Backend.await(() -> rows(list) == 20);
    }

    @Test
    public void offlineHistorySaysSoAndHidesTheLoadingView() throws Exception {
        login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen must show the check_net_setting toast straight away
        // and not leave its LoadingView visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        SignHistoryActivity a = open(SignHistoryActivity.class);
        assertEquals(a.getString(R.string.check_net_setting), toast());
        assertEquals(View.GONE, loading(a.getWindow().getDecorView()).getVisibility());
    }

    /** Pulls the list down far enough to refresh it. */
    static void pull(ListView list) {
        // Sends three events at x=10 and time 0: down at y=10, move to y=2000, up at y=2000. That
        // is a 1990-pixel downward drag.
        float[] ys = {10, 2000, 2000};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
        }
    }

    @Test
    public void offlineRefreshAndLoadMoreGiveUpSoTheNextLoadMoreFetchesTheNextPage() throws Exception {
        login();
        SignHistoryActivity a = open(SignHistoryActivity.class);
        ListView list = (ListView) a.findViewById(R.id.list_sign_history);
        Backend.await(() -> rows(list) == 20);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Counting toasts, rather than reading only the last one, proves that the pull and the
        // load-more each gave exactly one toast.
        int shown = ShadowToast.shownToastCount();
        pull(list);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        loadMore(list);
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.check_net_setting), toast());

        // After reconnecting, load-more must ask for the page after the 20 rows already shown. The
        // offline attempts must not have moved the page on, or rows 21 to 40 would be skipped.
        shadowOf(cm).setActiveNetworkInfo(online);
        loadMore(list);
        Backend.await(() -> rows(list) > 20);
        assertEquals(40, rows(list)); // page 2, not page 3
    }
}
