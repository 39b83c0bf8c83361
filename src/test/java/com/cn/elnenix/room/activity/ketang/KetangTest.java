/*
 * Opens the older classroom screens directly under Robolectric, building their intents and hosts
 * the way their callers would, against a StubServer that is restarted and logged into before each
 * test. course turns the server's course record into a CourseResourseEntity with Gson and starts
 * CourseActivity with it. Other helpers find the loading overlay, click course tabs after forcing
 * a layout, and click tree rows by label. The tests cover the exam list's headers after its view
 * is rebuilt, the catalogue tree, the notes tab's knowledge points, the reply dialog, a failed
 * forum post and the comment adapter's clicks.
 */
package com.cn.elnenix.room.activity.ketang;

import static com.cn.elnenix.room.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.ketang.discuss.DialogCommentActivity;
import com.cn.elnenix.room.activity.ketang.discuss.ForumBublishActivity;
import com.cn.elnenix.room.activity.ketang.discuss.ForumSectionActivity;
import com.cn.elnenix.room.adapter.CommentAdapter;
import com.cn.elnenix.room.entity.CommentEntity;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.webview.NewWebViewActivity;
import com.cn.elnenix.room.widget.LoadingView;
import com.cn.elnenix.room.widget.list.PullRefreshListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StubServer;

/** The older classroom screens (activity/ketang), opened as their own callers would, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KetangTest {
    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = Backend.restart();
        Backend.login();
    }

    private CourseActivity course(String courseId) {
        // Gson maps the server's JSON record to the entity that CourseActivity reads under
        // KEY_TITLE, and idling afterwards runs the work posted during setup.
        CourseResourseEntity entity = new Gson().fromJson(s.find("courses", "courseId", courseId), CourseResourseEntity.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra(CourseActivity.KEY_TITLE, entity);
        CourseActivity a = Robolectric.buildActivity(CourseActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View loading(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // The overlay is found by its type, not its position, and the test fails if there is
            // none.
            if (content.getChildAt(i) instanceof LoadingView) {
                return content.getChildAt(i);
            }
        }
        throw new AssertionError("no loading view");
    }

    /** Taps one of the tabs 讨论 / 目录 / 笔记 of the course. */
    private static void tab(Activity a, int index) {
        RecyclerView tabs = a.findViewById(R.id.listview_exchange);
        // A RecyclerView creates no item views until it is measured and laid out. Unspecified
        // specs and a 720x100 frame give it tab children that getChildAt can reach.
        tabs.measure(0, 0);
        tabs.layout(0, 0, 720, 100);
        tabs.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(ListView tree, String label) {
        int row = 0;
        // Builds fresh row views one after another until a label matches. Nothing bounds the loop,
        // so the label must be in the tree.
        while (!label.equals(((TextView) tree.getAdapter().getView(row, null, tree).findViewById(R.id.id_treenode_label)).getText().toString())) {
            row++;
        }
        tree.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void examListShowsItsFirstPageAndOneBannerAfterTheViewComesBack() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CheckFragment exams = new CheckFragment();
        // The fragment is hosted in a plain AppCompatActivity and added synchronously, so its list
        // exists right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, exams).commitNow();
        PullRefreshListView list = host.findViewById(R.id.recycler_check);
        Backend.await(() -> list.getAdapter() != null && list.getCount() == 13); // pull head, banner, ten exams, footer
        // Detaching and attaching again rebuilds the fragment's view. The header count must stay
        // at two, so that a second banner is not added.
        host.getSupportFragmentManager().beginTransaction().detach(exams).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(exams).commitNow();
        assertEquals("pull head and banner", 2, list.getHeaderViewsCount());
        assertEquals(13, list.getCount());
    }

    @Test
    public void aCourseOpensOnItsCatalogueAndAnyLeafOpensWhatItIs() throws Exception {
        CourseActivity a = course("k01");
        ListView tree = a.findViewById(R.id.id_tree);
        // At first only the two top-level chapters show. Tapping the second chapter opens it, so
        // its homework leaf becomes a row that can be tapped.
        Backend.await(() -> tree.getAdapter() != null && tree.getCount() == 2);
        assertEquals(View.GONE, loading(a).getVisibility());
        tap(tree, "第二章 导数"); // the first chapter stays closed
        tap(tree, "课后作业：导数练习");
        Intent homework = shadowOf(a).getNextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("完成导数练习第 1 题", homework.getStringExtra("title"));

        // Index 1 is the second tab, and the wait ends once its loading overlay is hidden.
        tab(a, 1);
        Backend.await(() -> loading(a).getVisibility() == View.GONE);
    }

    private static ListView list(Dialog d) {
        // The dialog's list is the first child of its content view.
        return (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theNotesTabOffersTheCourseKnowledgePoints() throws Exception {
        CourseActivity a = course("k01"); // the course has no planning or analysis texts
        tab(a, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_course).getVisibility());
        View pick = a.findViewById(R.id.rv_knowledge);
        // Each attempt opens the picker, and if the list does not yet have three entries the
        // dialog is dismissed and the attempt repeats. The dialog used afterwards therefore has
        // the loaded points, and row 1 is "极限".
        Backend.await(() -> {
            pick.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            if (list(d).getCount() != 3) {
                d.dismiss();
                return false;
            }
            return true;
        });
        list(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 1);
        assertEquals("极限", ((TextView) a.findViewById(R.id.txt_knowledge_name)).getText().toString());
    }

    @Test
    public void aReplyDialogNamesWhomItAnswers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The reply target's name is passed in, and the hint must show it after "回复 ".
        Intent i = DialogCommentActivity.newIntent(host, DialogCommentActivity.PAGE_COMMENT, "s1002", "李四");
        DialogCommentActivity d = Robolectric.buildActivity(DialogCommentActivity.class, i).setup().get();
        assertEquals("回复 李四", ((EditText) d.findViewById(R.id.edt_comment)).getHint().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.cb_comment_to_news).getVisibility());
    }

    @Test
    public void aQuestionThatCannotBeSentStaysOnScreen() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ForumBublishActivity.class).putExtra("courseId", "k01");
        ForumBublishActivity a = Robolectric.buildActivity(ForumBublishActivity.class, i).setup().get();
        // The section is chosen in ForumSectionActivity by tapping its first row, and that result
        // is delivered back to the publishing screen.
        a.findViewById(R.id.tv_fp_section).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        ForumSectionActivity section = Robolectric.buildActivity(ForumSectionActivity.class, choose).setup().get();
        ListView sections = section.findViewById(R.id.list_forum_section);
        sections.getAdapter().getView(0, null, sections).findViewById(R.id.tv_section).performClick();
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(section).getResultIntent());
        ((EditText) a.findViewById(R.id.edt_fp_content)).setText("极限存在的条件是什么？");

        // The server is stopped only after the form is filled, so the send fails with a toast
        // while the screen and its text stay.
        s.stop();
        a.findViewById(R.id.nav_option_txt).performClick();
        Backend.await(() -> "服务器连接失败，请稍后再试".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("极限存在的条件是什么？", ((EditText) a.findViewById(R.id.edt_fp_content)).getText().toString());
    }

    @Test
    public void aCommentsIconAndCountOpenIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentAdapter adapter = new CommentAdapter(host);
        CommentEntity comment = new CommentEntity();
        comment.setAnswerInfo("同问");
        // The same comment is used twice, giving a two-row adapter.
        adapter.addAllData(new ArrayList<>(Collections.nCopies(2, comment)));
        final List<Integer> opened = new ArrayList<>();
        adapter.setListener(new CommentAdapter.OnClickChildListener() {
            @Override
            public void onClickLike(int position) {
            }

            @Override
            public void onClickComment(int position) {
                opened.add(position);
            }

            @Override
            public void onClickDel(int position) {
            }
        });
        ListView parent = new ListView(host);
        // Both the comment icon and the count call onClickComment with their row's position, so
        // the calls arrive as [1, 0].
        adapter.getView(1, null, parent).findViewById(R.id.tv_kdi_comment).performClick();
        adapter.getView(0, null, parent).findViewById(R.id.tv_kdi_comment_count).performClick();
        assertEquals("[1, 0]", opened.toString());
    }
}
