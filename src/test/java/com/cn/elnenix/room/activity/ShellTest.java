/*
 * Robolectric tests of the app shell: the splash screen, login and its form rules, remembered
 * accounts, the main screen tabs, app updates, pushed sign-ins and offline or failed requests.
 * setUp restarts the stub backend before every test, so data a test changes on the server does not
 * reach the next one. Tests drive screens through Robolectric activity controllers and read what
 * they open from the application's started-activity queue. Replies arrive on other threads and are
 * handled on the main looper, so tests wait through Backend.await or next() and never check at
 * once after a click that causes a request. started() drops the permission requests of the update
 * check before that queue is inspected.
 */
package com.cn.elnenix.room.activity;

import static com.cn.elnenix.room.Backend.toast;
import com.cn.elnenix.room.activity.psychological.PsyActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.WebSocket.WebSocketService;
import com.cn.elnenix.room.activity.Dialog.DialogActivity;
import com.cn.elnenix.room.activity.check.CheckNewFragment;
import com.cn.elnenix.room.activity.ketang_.ClassroomFragment;
import com.cn.elnenix.room.activity.mainpage.MainPageFragment;
import com.cn.elnenix.room.activity.mainpage.QuestionTypeActivity;
import com.cn.elnenix.room.activity.mine.MineFragment;
import com.cn.elnenix.room.activity.sign.SignFragment;
import com.cn.elnenix.room.entity.Account;
import com.cn.elnenix.room.entity.HistoryAccounts;
import com.cn.elnenix.room.storage.PreferencesManager;
import com.cn.elnenix.room.util.TypeUtil;
import com.cn.elnenix.room.widget.LoadingView;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StubServer;
import cn.com.dalbeno.hunanproutils.update.ApkUpdateToolUtil;

/** Jobs 1 to 6: start, login, remembered accounts, main screen, app update, sign push. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Action of the intents Robolectric records for runtime permission requests; started() drops
     * these so they are not taken for screens.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer s;

    @Before
    public void setUp() throws Exception {
        // Also resets the set of tracked Volley requests, so waits in this test only see requests
        // queued after this point.
        s = Backend.restart();
    }

    /**
     * Builds a new, fully set-up login screen and fills both fields, which also runs the screen's
     * text watchers before the test clicks anything.
     */
    private LoginActivity typed(String name, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_account)).setText(name);
        ((EditText) a.findViewById(R.id.edt_pwd)).setText(pwd);
        return a;
    }

    /** Drops the storage permission requests of the update check; true when a screen was started. */
    private boolean started() {
        // Removes every leading permission request intent; a screen intent further down the queue
        // stops the loop, so only intents ahead of it are dropped.
        while (shadowOf(app).peekNextStartedActivity() != null
                && ASK.equals(shadowOf(app).peekNextStartedActivity().getAction())) {
            shadowOf(app).getNextStartedActivity();
        }
        return shadowOf(app).peekNextStartedActivity() != null;
    }

    /**
     * Waits up to the 10 s limit of Backend.await for a started screen, then takes it off the
     * queue, so each call consumes exactly one intent.
     */
    private Intent next() throws Exception {
        Backend.await(this::started);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Logs in on the login screen and returns what it opened. */
    private Intent login(String name, String pwd) throws Exception {
        // A wrong password opens nothing and makes next() time out, so callers use this only for
        // logins that succeed.
        typed(name, pwd).findViewById(R.id.btn_login).performClick();
        return next();
    }


    /**
     * Checks that the splash screen opens nothing at first, then advances the main looper clock
     * 1500 ms and expects it to have finished and handed over.
     */
    private String afterSplash() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(shadowOf(w).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(w.isFinishing());
        return shadowOf(w).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashHandsOverToLoginThenToMainOnceLoggedIn() throws Exception {
        // The same splash screen opens login before any login is stored and the main screen after
        // one, so the choice depends on stored login data.
        assertEquals(LoginActivity.class.getName(), afterSplash());
        login("zhangsan", "123456");
        assertEquals(MenuMainActivity.class.getName(), afterSplash());
    }

    @Test
    public void loginNeedsBothFieldsRefusesAWrongPasswordAndStoresTheAccount() throws Exception {
        LoginActivity a = typed("zhangsan", "");
        Button btn = a.findViewById(R.id.btn_login);
        EditText pwd = a.findViewById(R.id.edt_pwd);
        View clearPwd = a.findViewById(R.id.img_delete_pwd);
        // With the password empty the button is not clickable and the password clear icon is
        // hidden; typing a password below makes it clickable.
        assertFalse(btn.isClickable());
        assertEquals(View.INVISIBLE, clearPwd.getVisibility());
        pwd.setText("654321");
        assertTrue(btn.isClickable());
        ((CheckBox) a.findViewById(R.id.cb_see_pwd)).setChecked(true);
        // Checking the eye box switches the field to a visible-password input type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        btn.performClick();
        // The wrong password only produces a toast: nothing is started and the login screen stays
        // open.
        Backend.await(() -> "密码错误".equals(toast()));
        assertFalse(started());
        assertFalse(a.isFinishing());
        clearPwd.performClick();
        a.findViewById(R.id.img_delete_account).performClick();
        // Concatenating both texts and comparing with "" checks that both clear icons emptied
        // their fields.
        assertEquals("", pwd.getText().toString() + ((EditText) a.findViewById(R.id.edt_account)).getText());
        assertFalse(btn.isClickable());

        // The same screen still allows a correct login afterwards, which stores the student id,
        // the class id and the password in the remembered accounts.
        assertEquals(MenuMainActivity.class.getName(), login("zhangsan", "123456").getComponent().getClassName());
        PreferencesManager m = MainApplication.getPreferenceManager();
        assertEquals("s1001", m.getUserId());
        assertEquals("c01", m.getUserInfo().classId);
        assertEquals("123456", m.getHistoryAccounts().accounts.get(0).password);
    }

    @Test
    public void rememberedAccountsFillTheFormAndADeletedOneStaysDeleted() throws Exception {
        // Two successful logins store two remembered accounts, one per login name.
        login("zhangsan", "123456");
        login("lisi", "654321");
        LoginActivity a = typed("", "");
        ((CheckBox) a.findViewById(R.id.cb_account)).setChecked(true);
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        assertTrue(w.isShowing());
        ListView list = w.getContentView().findViewById(R.id.list_window);
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not assumed; the row index of lisi is looked up from the adapter
        // first.
        int lisi = ((Account) list.getAdapter().getItem(0)).loginName.equals("lisi") ? 0 : 1;
        // Choosing a row fills both fields from that account and closes the popup.
        list.performItemClick(null, lisi, lisi);
        assertEquals("lisi", ((EditText) a.findViewById(R.id.edt_account)).getText().toString());
        assertEquals("654321", ((EditText) a.findViewById(R.id.edt_pwd)).getText().toString());
        assertFalse(w.isShowing());

        // Inflates the row view for lisi from the adapter and clicks its delete icon, which
        // removes the entry from the adapter and from storage.
        list.getAdapter().getView(lisi, null, list).findViewById(R.id.img_delete_history_account).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // A new PreferencesManager reads storage again, so this proves the deletion was saved and
        // not only dropped from the popup list.
        HistoryAccounts stored = new PreferencesManager(app).getHistoryAccounts();
        assertEquals(1, stored.accounts.size());
        assertEquals("zhangsan", stored.accounts.get(0).loginName);
    }

    /**
     * Returns the single added, not hidden child fragment of the main fragment, or null when none;
     * a second visible one fails the test.
     */
    private static Class<?> showing(Fragment main) {
        Class<?> shown = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull(shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void mainScreenTabsSwitchTheHomeTabOpensPracticeAndTheAvatarOpensTheMenu() throws Exception {
        login("zhangsan", "123456");
        MenuMainActivity a = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        Fragment main = a.getSupportFragmentManager().findFragmentByTag("main");
        assertEquals(MainPageFragment.class, showing(main));
        // Ends on the home tab, so the steps below find the course name and practice grid of the
        // home page.
        int[] tabs = {R.id.rb_sign, R.id.rb_ketang, R.id.rb_check, R.id.rb_mine, R.id.rb_mian_page};
        Class<?>[] shown = {SignFragment.class, ClassroomFragment.class, CheckNewFragment.class,
                MineFragment.class, MainPageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], showing(main));
        }
        TextView course = a.findViewById(R.id.txt_course_name);
        // The course name is filled from a backend reply, so the practice grid is only used once
        // it has text.
        Backend.await(() -> course.getText().length() > 0);
        GridView modes = a.findViewById(R.id.gv_practice);
        modes.performItemClick(null, 0, 0);
        assertEquals(QuestionTypeActivity.class.getName(), next().getComponent().getClassName());
        // The psychological test entry opens its own screen.
        a.findViewById(R.id.rv_psy_test).performClick();
        assertEquals(PsyActivity.class.getName(), next().getComponent().getClassName());

        // The avatar opens the sliding menu, which starts closed.
        assertFalse(a.getSlidingMenu().isMenuShowing());
        a.findViewById(R.id.img_home_avatar).performClick();
        assertTrue(a.getSlidingMenu().isMenuShowing());

        // Holds the server object's monitor while changing its seeded data, moving the student
        // s1002 to class c99.
        synchronized (s) { // another student, whose class has no courses, on the same device
            s.find("students", "studentId", "s1002").addProperty("classId", "c99");
        }
        login("lisi", "654321");
        MenuMainActivity b = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        // Waits until the stored course id has been cleared for this student, since the class has
        // no course to select.
        Backend.await(() -> MainApplication.getPreferenceManager().getCourseId().isEmpty());
        ((GridView) b.findViewById(R.id.gv_practice)).performItemClick(null, 0, 0);
        assertEquals("请先选择课程", Backend.toast());
        // Without a course the grid only shows a toast and opens no screen.
        assertFalse(started());

        login("zhangsan", "123456");
        MenuMainActivity again = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        Backend.await(() -> ((TextView) again.findViewById(R.id.txt_course_name)).length() > 0);
        ((GridView) again.findViewById(R.id.gv_practice)).performItemClick(null, 0, 0);
        // After logging back in as zhangsan, the practice screen is opened with a course id that
        // exists in the server's courses.
        assertNotNull(s.find("courses", "courseId", next().getStringExtra(TypeUtil.KEY_COURSEID)));
    }

    private void openWithVersion(int version, String style) throws Exception {
        // Stub endpoint setting the version number and update style the server reports next,
        // before the main screen checks for updates.
        new URL("http://api.example:8080/service-2/app/stub/setVersion?version=" + version + "&updateStyle=" + style)
                .openStream().close();
        // Clears recorded dialogs, so getLatestDialog() returns only dialogs shown after this
        // open, or null.
        ShadowDialog.reset();
        MenuMainActivity a = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        // the version reply has been handled once the storage permission is asked for
        Backend.await(() -> shadowOf(a).getLastRequestedPermission() != null);
    }

    /** The first TextView under v whose text contains the given text, or null. */
    public static View find(View v, String text) {
        // Matches by containment, so a label with extra text around the given text still matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        // Searches depth first in child order; a view that is not a ViewGroup ends the loop at
        // once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void awaitInstall() throws Exception {
        // The install step shows up as a VIEW intent with the APK MIME type that ApkUpdateToolUtil
        // declares.
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(ApkUpdateToolUtil.APK_TYPE, i.getType());
    }

    @Test
    public void updateOptionalForcedSilentAndNoneForTheSameVersion() throws Exception {
        login("zhangsan", "123456");
        // Style "3" shows a dialog with the release note and both cancel and confirm; confirming
        // downloads the APK to external storage.
        openWithVersion(2, "3");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(find(d.getWindow().getDecorView(), "有新版本是否需要更新！\n修复已知问题"));
        assertNotNull(find(d.getWindow().getDecorView(), "取消"));
        find(d.getWindow().getDecorView(), "确认").performClick();
        awaitInstall();
        // The downloaded file must match the test resource byte for byte in length, so a partial
        // download fails.
        assertEquals(new File(getClass().getResource("/backend/files/classroom.apk").toURI()).length(),
                new File(Environment.getExternalStorageDirectory(), "classroom.apk").length());

        // Style "2" shows a dialog that cannot be cancelled and has no cancel button.
        openWithVersion(2, "2");
        d = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(d).isCancelable());
        assertNull(find(d.getWindow().getDecorView(), "取消"));
        find(d.getWindow().getDecorView(), "确认").performClick();
        // Read right after the click, while the latest dialog is the download progress dialog; it
        // must show 100 once the install starts.
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progressbar);
        awaitInstall();
        assertEquals(100, bar.getProgress());

        // Style "1" goes straight to the install with no dialog at all.
        openWithVersion(2, "1");
        awaitInstall();
        assertNull(ShadowDialog.getLatestDialog());

        // Version 1 leads to neither a dialog nor an install.
        openWithVersion(1, "3");
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(started());
    }

    @Test
    public void aPushedSignInOpensTheSignDialogAndATapSignsIn() throws Exception {
        // Registers the notification sound with ShadowMediaPlayer so that preparing it succeeds,
        // and records every player created afterwards.
        DataSource sound = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.message);
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(200, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        login("zhangsan", "123456");
        MenuMainActivity a = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        // The main screen starts WebSocketService; Robolectric only records that start, so the
        // test creates and starts the service itself.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(WebSocketService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(WebSocketService.class, service).create().startCommand(0, 1);
        // Waits until the server sees the student's socket as connected, or a push sent before
        // that could be lost.
        Backend.await(() -> s.connected("s1001"));
        // Stub endpoint that opens a sign-in for class c01 and pushes it to connected students.
        new URL("http://api.example:8080/service-2/app/stub/openSign?classId=c01&courseName=X").openStream().close();
        Intent prompt = next();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        // The push opens the sign dialog, with the sign id passed in the "signed" extra.
        assertEquals("sg2", prompt.getStringExtra("signed"));

        DialogActivity d = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
        // Tapping the progress circle signs in and closes the dialog; the server then lists
        // exactly this student as signed.
        d.findViewById(R.id.circle_progress).performClick();
        Backend.await(d::isFinishing);
        JsonArray signed = s.find("signSessions", "signId", "sg2").getAsJsonArray("signedStudents");
        Backend.await(() -> signed.size() == 1);
        assertEquals("s1001", signed.get(0).getAsString());

        // the next push plays the sound on a new player and frees the previous one
        new URL("http://api.example:8080/service-2/app/stub/openSign?classId=c01&courseName=Y").openStream().close();
        assertEquals("sg3", next().getStringExtra("signed"));
        // The second push creates a second player and ends the first, so each push holds at most
        // one player.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // a sound that cannot be loaded still lets the sign dialog open
        ShadowMediaPlayer.addException(sound, new IOException("unreadable"));
        new URL("http://api.example:8080/service-2/app/stub/openSign?classId=c01&courseName=Z").openStream().close();
        assertEquals("sg4", next().getStringExtra("signed"));

        // A dialog rebuilt from the first prompt retries sg2, which is already signed, so it is
        // refused with a toast and stays open.
        DialogActivity again = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
        again.findViewById(R.id.circle_progress).performClick(); // refused: stays open and says why
        Backend.await(() -> "已签到，请勿重复签到".equals(toast()));
        assertFalse(again.isFinishing());
        // With the server stopped, the same tap shows the generic server error toast and the
        // dialog still stays open.
        s.stop();
        again.findViewById(R.id.circle_progress).performClick();
        Backend.await(() -> app.getString(R.string.server_tip_utils).equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anOfflineLoginSaysSoAndHidesTheLoadingView() throws Exception {
        LoginActivity a = typed("zhangsan", "123456");
        // With no active network the login stops at once: the toast is checked without waiting,
        // and no request is sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.check_net_setting), toast());
        ViewGroup content = a.findViewById(android.R.id.content);
        // The loading overlay is the last child of the content view and must be hidden again after
        // the offline refusal.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertEquals(LoadingView.class, overlay.getClass());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void aFailedForcedDownloadSaysSoAndAsksForTheUpdateAgain() throws Exception {
        login("zhangsan", "123456");
        synchronized (s) { // the APK is not on the server
            // Points the reported download address at a file the server lacks, so the forced
            // download gets a 404.
            s.db.getAsJsonObject("appVersion").addProperty("url", "http://api.example:8080/files/classroom-2.apk");
        }
        openWithVersion(2, "2");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The failure shows a toast with the HTTP status and closes the progress dialog.
        Backend.await(() -> ShadowToast.showedToast("下载失败：404 Not Found"));
        assertFalse(progress.isShowing());
        // After the failure the update question is shown again as a new dialog, since a forced
        // update cannot be skipped.
        Backend.await(() -> ShadowDialog.getLatestDialog() != progress);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertNotNull(find(asked.getWindow().getDecorView(), "有新版本是否需要更新！"));
    }
}
