/*
 * Tests the personal-centre screens: analysis, overall assessment, password change, feedback, the
 * mine tab, the timetable, and how they handle losing the network or being refused by the backend.
 * Each test logs in through SignTest's helpers, opens a screen, waits with Backend.await for the
 * stub backend's replies, and checks views, toasts and the stub's tables. `count` and `shows`
 * search a view tree for text, so band percentages and timetable cells can be checked without
 * knowing their view ids.
 */
package com.cn.elnenix.room.personal;

import static com.cn.elnenix.room.personal.SignTest.loading;
import static com.cn.elnenix.room.personal.SignTest.login;
import static com.cn.elnenix.room.personal.SignTest.next;
import static com.cn.elnenix.room.personal.SignTest.open;
import static com.cn.elnenix.room.personal.SignTest.rows;
import static com.cn.elnenix.room.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.MenuMainActivity;
import com.cn.elnenix.room.activity.mine.FeedBackActivity;
import com.cn.elnenix.room.activity.mine.ModifyPwd;
import com.cn.elnenix.room.activity.mine.PersonalAnalysisActivity;
import com.cn.elnenix.room.activity.mine.SettingActivity;
import com.cn.elnenix.room.activity.mine.TimetableActivity;
import com.cn.elnenix.room.activity.mine.ZHPDActivity;
import com.cn.elnenix.room.activity.mine.ZHPDCheckListActivity;
import com.cn.elnenix.room.activity.sign.SignHistoryActivity;
import com.cn.elnenix.room.entity.ZHPDCheckEntity;
import com.zhuangfei.timetable.TimetableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.StubServer;

/** Jobs 9 to 12: personal analysis, overall assessment, settings, timetable. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    private static int count(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT, a TextView matches when its text contains the string,
        // ignoring case. So "%" matches any shown percentage.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    static boolean shows(View root, String text) {
        return count(root, text) > 0;
    }

    @Test
    public void analysisListsEachCourseOnceAndShowsTheChosenCoursesBandsOrNoneWithoutScores() throws Exception {
        login();
        PersonalAnalysisActivity a = open(PersonalAnalysisActivity.class);
        View bands = a.findViewById(R.id.fractional_distribution_fragment);
        Backend.await(() -> shows(bands, "36.0%")); // 高等数学: 9 of 25 scores in 85-100
        // The timeline lists five entries, one per course.
        assertEquals(5, ((ListView) a.findViewById(R.id.timeLine)).getCount());
        assertTrue(shows(a.findViewById(R.id.online_time_fragment), "在线时间"));

        FragmentManager fm = a.getSupportFragmentManager();
        Fragment picker = fm.findFragmentById(R.id.tab_fragment);
        // Detaching and reattaching rebuilds the picker's view. The wait confirms the course name
        // is filled in again before the dialog is opened.
        fm.beginTransaction().detach(picker).commitNow();
        fm.beginTransaction().attach(picker).commitNow();
        Backend.await(() -> ((TextView) picker.getView().findViewById(R.id.txt_course_name)).length() > 0);
        picker.getView().findViewById(R.id.rv_select_course).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView courses = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog must list three courses, each once.
        assertEquals(3, courses.getAdapter().getCount());
        // A null view is accepted; only the position and id are used to pick the second course.
        courses.performItemClick(null, 1, 1);
        Backend.await(() -> shows(bands, "50.0%")); // 大学英语: 86 and 91 of 72, 86, 64, 91
        assertEquals("大学英语", ((TextView) picker.getView().findViewById(R.id.txt_course_name)).getText().toString());

        picker.getView().findViewById(R.id.rv_select_course).performClick();
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 2, 2);
        Backend.await(() -> !shows(bands, "%")); // 计算机基础: no scores yet, so no bands
        assertEquals("计算机基础", ((TextView) picker.getView().findViewById(R.id.txt_course_name)).getText().toString());
    }

    @Test
    public void assessmentShowsFiveOfEachForTheChosenCourseAndOpensTheFullLists() throws Exception {
        login();
        // The stored course id is set before the screen opens, so it loads course k02's data.
        MainApplication.getPreferenceManager().setCourseId("k02");
        ZHPDActivity a = open(ZHPDActivity.class);
        ListView signs = (ListView) a.findViewById(R.id.list_qdqk);
        ListView results = (ListView) a.findViewById(R.id.list_khqk);
        Backend.await(() -> signs.getAdapter() != null && results.getAdapter() != null);
        assertEquals(5, signs.getCount());
        assertEquals(4, results.getCount());
        // The newest result comes first in the list.
        ZHPDCheckEntity newest = (ZHPDCheckEntity) results.getItemAtPosition(0);
        assertEquals("单元测试4", newest.name);
        assertEquals("91", newest.points);

        // Each "more" button must open its full list. The full check list must end with four rows
        // and the toast saying everything is loaded.
        a.findViewById(R.id.img_sign_more).performClick();
        next(a, SignHistoryActivity.class);
        a.findViewById(R.id.img_check_more).performClick();
        ListView all = (ListView) next(a, ZHPDCheckListActivity.class).findViewById(R.id.list_zhpd_checklist);
        Backend.await(() -> rows(all) == 4);
        assertEquals("已全部加载", toast());
    }

    private static String changePassword(ModifyPwd a, String old, String pwd, String again) {
        ((EditText) a.findViewById(R.id.edit_modify_oldpwd)).setText(old);
        ((EditText) a.findViewById(R.id.edit_modify_newpwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.edit_modify_newpwda)).setText(again);
        a.findViewById(R.id.btn_modifypwd).performClick();
        // Returns the latest toast straight after the click. That catches local rule errors; for
        // backend replies the caller waits for the toast instead.
        return toast();
    }

    @Test
    public void passwordChangeChecksRulesThenOldPasswordAndStoresTheNewOne() throws Exception {
        StubServer s = login();
        MenuMainActivity main = open(MenuMainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        Backend.await(() -> main.findViewById(R.id.rv_setting) != null);
        main.findViewById(R.id.rv_setting).performClick();
        SettingActivity settings = (SettingActivity) next(main, SettingActivity.class);
        settings.findViewById(R.id.rv_modify_pwd).performClick();
        ModifyPwd a = (ModifyPwd) next(settings, ModifyPwd.class);

        // Local checks come first: a confirmation that differs, then a new password that is too
        // short, are refused without a request.
        assertEquals(a.getString(R.string.same_register_pwd), changePassword(a, "123456", "abcdef", "abcdeg"));
        assertEquals(a.getString(R.string.wrong_register_pwd), changePassword(a, "123456", "abc", "abc"));
        // A wrong old password is refused by the backend, and the stored password stays unchanged.
        changePassword(a, "000000", "abcdef", "abcdef");
        Backend.await(() -> "原密码错误".equals(toast()));
        assertEquals("123456", s.find("students", "studentId", "s1001").get("password").getAsString());

        // On success the screen finishes. The new password is stored both by the backend and in
        // the first saved account.
        changePassword(a, "123456", "abcdef", "abcdef");
        Backend.await(a::isFinishing);
        assertEquals("abcdef", s.find("students", "studentId", "s1001").get("password").getAsString());
        assertEquals("abcdef", MainApplication.getPreferenceManager().getHistoryAccounts().accounts.get(0).password);
    }

    @Test
    public void feedbackCountsDownAndIsKeptByTheBackend() throws Exception {
        StubServer s = login();
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rv_feedback).performClick();
        FeedBackActivity a = (FeedBackActivity) next(settings, FeedBackActivity.class);
        ((EditText) a.findViewById(R.id.edit_feedback)).setText("希望多些练习题");
        // The hint counts down remaining characters: the 7-character text leaves 193, so the limit
        // is 200.
        assertEquals("193", ((TextView) a.findViewById(R.id.tv_feedback_hint)).getText().toString());
        a.findViewById(R.id.btn_feedback).performClick();
        Backend.await(a::isFinishing);
        assertEquals("希望多些练习题", s.table("opinions").get(0).getAsJsonObject().get("content").getAsString());
    }

    /** The main screen with its mine tab showing. */
    private static MenuMainActivity mineTab() throws Exception {
        MenuMainActivity main = open(MenuMainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        // The mine tab's views are created after the tab switch, so the method waits until the
        // schedule row exists.
        Backend.await(() -> main.findViewById(R.id.rv_schedule) != null);
        return main;
    }

    private static int header(MenuMainActivity main) {
        // Assumes the header background is a plain ColorDrawable.
        return ((ColorDrawable) main.findViewById(R.id.rv_mine_backgroud).getBackground()).getColor();
    }

    @Test
    public void mineTabShowsTheStudentOpensItsScreensAndKeepsDayOrNight() throws Exception {
        login();
        MenuMainActivity main = mineTab();
        assertEquals("学生：张三", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.txt_mobile)).getText().toString());
        // Each listed row must start its matching screen. The feedback row opens no screen and
        // only shows a toast.
        int[] rows = {R.id.rv_personanalysis, R.id.rv_zhpd, R.id.rv_setting};
        Class<?>[] opened = {PersonalAnalysisActivity.class, ZHPDActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.rv_feedback).performClick();
        assertEquals("暂无权限", toast());

        assertEquals(0xFF4A9BC1, header(main));
        main.findViewById(R.id.t_rb_night).performClick();
        assertEquals(0xFF012D41, header(main));
        // A freshly started main screen must come up in night colours, so the choice is stored and
        // not only applied to the current view.
        assertEquals(0xFF012D41, header(mineTab())); // kept on the next start
        MenuMainActivity again = mineTab();
        // Switching back to day on the new instance changes its header at once.
        again.findViewById(R.id.t_rb_day).performClick();
        assertEquals(0xFF4A9BC1, header(again));
    }

    @Test
    public void timetableFromTheMineTabShowsTheWeekAndAnotherWeekCanBeMadeCurrent() throws Exception {
        login();
        MenuMainActivity main = mineTab();
        main.findViewById(R.id.rv_schedule).performClick();
        TimetableActivity a = (TimetableActivity) next(main, TimetableActivity.class);
        TimetableView table = (TimetableView) a.findViewById(R.id.id_timetableView);
        Backend.await(() -> shows(table, "计算机基础@机房301"));
        // Only one cell of this English class shows in the current week.
        assertEquals(1, count(table, "大学英语@教B203"));

        a.findViewById(R.id.id_layout).performClick();
        ViewGroup weeks = (ViewGroup) a.findViewById(R.id.id_weekview);
        assertEquals(View.VISIBLE, weeks.getVisibility());
        // The first child of the week bar opens the week picker. Item 9 is week 10, since list
        // positions start at 0.
        weeks.getChildAt(0).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        pick.getListView().performItemClick(null, 9, 9);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> table.curWeek() == 10);
        assertFalse(shows(table, "计算机基础@机房301")); // weeks 1-8 only
        assertEquals(2, count(table, "大学英语@教B203")); // Friday's from week 9 on
    }

    /** Picks the course at the position in the course dialog of the screen's course picker. */
    private static void pickCourse(Activity a, int position) {
        a.findViewById(R.id.rv_select_course).performClick();
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, position, position);
    }

    @Test
    public void analysisReplyArrivingAfterTheScreenWasLeftIsStillShown() throws Exception {
        StubServer s = login();
        // A controller is kept so the test can drive the screen's lifecycle by hand.
        ActivityController<PersonalAnalysisActivity> c = Robolectric.buildActivity(PersonalAnalysisActivity.class, new Intent()).setup();
        View bands = c.get().findViewById(R.id.fractional_distribution_fragment);
        Backend.await(() -> shows(bands, "36.0%"));
        synchronized (s) { // the stand-in answers once the screen has gone to the background
            pickCourse(c.get(), 1);
            // While the server's monitor is held, the course is picked and the screen paused,
            // saved and stopped, so the reply is handled only after the stop. The new bands must
            // still appear and survive restart and resume.
            c.pause().saveInstanceState(new Bundle()).stop();
        }
        Backend.await(() -> shows(bands, "50.0%"));
        c.restart().resume();
        assertTrue(shows(bands, "50.0%"));
    }

    @Test
    public void offlineOrRefusedScreensSaySoAndHideTheLoadingView() throws Exception {
        StubServer s = login();
        PersonalAnalysisActivity analysis = open(PersonalAnalysisActivity.class);
        Backend.await(() -> shows(analysis.findViewById(R.id.fractional_distribution_fragment), "36.0%"));
        ConnectivityManager cm = (ConnectivityManager) analysis.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored for the second half.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, picking a course must show the check-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        pickCourse(analysis, 1);
        assertEquals(analysis.getString(R.string.check_net_setting), toast());
        for (Activity a : new Activity[]{analysis, open(ZHPDActivity.class), open(ZHPDCheckListActivity.class)}) {
            // Each of the three screens, opened while offline, must hide its loading view.
            assertEquals(View.GONE, loading(a.getWindow().getDecorView()).getVisibility());
        }

        shadowOf(cm).setActiveNetworkInfo(online);
        synchronized (s) { // the account was removed at the school
            // The student's record is removed under the server's monitor. The timetable request is
            // then refused with the backend's message, and the loading view must still be hidden.
            s.table("students").remove(s.find("students", "studentId", "s1001"));
        }
        TimetableActivity t = open(TimetableActivity.class);
        Backend.await(() -> "学生不存在".equals(toast()));
        assertEquals(View.GONE, loading(t.getWindow().getDecorView()).getVisibility());
    }
}
