/*
 * Exercises the classroom screens, with the StubServer restarted and logged into before each test.
 * It covers the course list and its more page, the catalogue tree with its PDF and video screens,
 * and discussions with likes, paging and replies. It also covers notes with favourites, filters
 * and paging, and the inbox with its unread count. Static helpers build screens from intents, lay
 * out RecyclerViews so view holders exist, and idle the main looper past delayed load-more posts
 * before waiting with Backend.await. Tests edit the server's tables directly or stop the server to
 * force refusals and failures. A RequestFinishedListener feeds the finished counter, so paging
 * helpers can wait for a request to end even when it fails.
 */
package com.cn.elnenix.room.classroom;

import static com.cn.elnenix.room.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.ketang.MessageDetailActivity;
import com.cn.elnenix.room.activity.ketang.MessageListActivity;
import com.cn.elnenix.room.activity.ketang.PdfActivity;
import com.cn.elnenix.room.activity.ketang.VideoActivity;
import com.cn.elnenix.room.activity.ketang_.AddCoursedActivity;
import com.cn.elnenix.room.activity.ketang_.AddNoteActivity;
import com.cn.elnenix.room.activity.ketang_.ClassroomActivity;
import com.cn.elnenix.room.activity.ketang_.ClassroomFragment;
import com.cn.elnenix.room.activity.ketang_.ClassroomMoreActivity;
import com.cn.elnenix.room.activity.ketang_.DiscussDetailActivity;
import com.cn.elnenix.room.activity.ketang_.ImageDetailActivity;
import com.cn.elnenix.room.activity.ketang_.adapter.NoteListAdatper;
import com.cn.elnenix.room.activity.ketang_.fragment.CatalogueFragment;
import com.cn.elnenix.room.activity.ketang_.fragment.DiscussFragment;
import com.cn.elnenix.room.adapter.ForumAdapter;
import com.cn.elnenix.room.entity.RespMessageNum;
import com.cn.elnenix.room.net.meditor.MainPageMeditor;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.webview.NewWebViewActivity;
import com.android.volley.RequestQueue;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Jobs 13-17: my courses, the catalogue, discussions, notes and the inbox, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    /**
     * Reassigned after a restart in nextPageFailsTwiceThenLoads, so later code must read this
     * field and not a saved copy.
     */
    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = Backend.restart();
        Backend.login();
    }



    /**
     * Returns null when nothing was started, which several tests assert for refused actions.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Lets delayed posts (load more waits two seconds) run, then waits for the reply. */
    static void later(BooleanSupplier done) throws Exception {
        // Three seconds of looper time cover the two-second delay before the request goes out; the
        // await then waits for its reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.await(done);
    }

    /**
     * Tab 0 is the catalogue tree, 1 the discussions list and 2 the notes list, as the tests below
     * use them.
     */
    static ClassroomActivity classroom(String courseId, String taskId, int tab) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClassroomActivity.class)
                .putExtra("courseId", courseId).putExtra("taskId", taskId);
        ClassroomActivity a = Robolectric.buildActivity(ClassroomActivity.class, i).setup().get();
        ((ViewPager) a.findViewById(R.id.classroom_viewpager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // the notes tab asks for its first page twice (on start and on the spinner's first selection): both replies are in
        Backend.settle();
        return a;
    }

    static void scrollToEnd(RecyclerView rv) {
        // Scrolling alone binds nothing without a layout pass, so measure and layout follow;
        // binding the last row is what triggers load more.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
    }

    @Test
    public void myCoursesOpenTheCourseAndItsMorePage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ClassroomFragment is hosted alone in a plain activity, and commitNow makes its views
        // findable immediately.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassroomFragment()).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv_class);
        // Three seeded courses are expected.
        Backend.await(() -> rv.getAdapter().getItemCount() == 3);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        View english = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("大学英语", ((TextView) english.findViewById(R.id.txt_coursename)).getText().toString());
        assertEquals("刘老师", ((TextView) english.findViewById(R.id.txt_teachename)).getText().toString());

        english.findViewById(R.id.rv_into).performClick();
        // Entering a course passes that course's own taskId, t02 for the second row.
        assertEquals("t02", next(host).getStringExtra("taskId"));
        english.findViewById(R.id.rv_more).performClick();
        ClassroomMoreActivity more = Robolectric.buildActivity(ClassroomMoreActivity.class, next(host)).setup().get();
        TabLayout tabs = more.findViewById(R.id.classroom_more_tablayout);
        Backend.await(() -> tabs.getTabCount() == 3);
        // The more page preselects the course that was tapped, position 1, not the first tab.
        assertEquals("the tapped course is shown", 1, tabs.getSelectedTabPosition());
        tabs.getTabAt(2).select();
        // After tab 2 is selected, studying opens the third course, k03 with t03.
        more.findViewById(R.id.btn_study).performClick();
        Intent study = next(more);
        assertEquals(ClassroomActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("k03", study.getStringExtra("courseId"));
        assertEquals("t03", study.getStringExtra("taskId"));
    }

    private void tap(ListView tree, String label) {
        for (int i = 0; i < tree.getCount(); i++) {
            // With a null convertView, getView inflates a fresh row, so labels can be read for
            // rows that are not on screen.
            View row = tree.getAdapter().getView(i, null, tree);
            if (((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString().equals(label)) {
                tree.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** A touch on the PDF view: up and down apart is a swipe, the same is a tap. */
    private static void touch(View v, float fromY, float toY) {
        // Both events use x 100 and are 10 ms apart; only the y values decide between a swipe and
        // a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    static View loading(Activity a) {
        // The tests treat the content frame's second child as the loading spinner and read only
        // its visibility.
        return ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(1);
    }

    @Test
    public void catalogueOpensEachKindOfResource() throws Exception {
        ClassroomActivity a = classroom("k01", "t01", 0);
        ListView tree = a.findViewById(R.id.id_tree);
        // At first only the two chapter rows are shown.
        Backend.await(() -> tree.getAdapter() != null && tree.getCount() == 2);
        tap(tree, "第一章 函数与极限");
        // Expanding chapter one adds its four children: 2 rows become 6.
        assertEquals(6, tree.getCount());
        tap(tree, "1.3 视频：函数图像");
        Intent video = next(a);
        assertEquals(2, video.getStringArrayListExtra("mUrlList").size());
        tap(tree, "第二章 导数");
        tap(tree, "2.1 导数的定义（网页）");
        assertTrue(next(a).getStringExtra("url").endsWith("/files/derivative.html"));
        tap(tree, "课后作业：导数练习");
        Intent homework = next(a);
        assertEquals(NewWebViewActivity.class.getName(), homework.getComponent().getClassName());
        assertTrue(homework.getStringExtra("url").endsWith("/files/homework.html"));
        tap(tree, "2.2 课堂录音");
        // This resource opens nothing; only a toast appears.
        assertNull(next(a));
        assertEquals("暂无数据", toast());
        tap(tree, "1.1 函数的概念");
        Intent pdfIntent = next(a);
        tap(tree, "第一章 函数与极限");
        // Worked: with chapter two expanded, there were 9 rows; collapsing chapter one removes its
        // 4 to give 5, so chapter two has three children.
        assertEquals(5, tree.getCount());

        // Clears earlier toasts so that toast() reports only what the PDF screen shows.
        ShadowToast.reset();
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, pdfIntent).setup().get();
        PDFView view = pdf.findViewById(R.id.pdfView);
        // The PDF is ready only when the view is visible and the spinner is gone; a failure toast
        // would make the next assertion fail.
        Backend.await(() -> view.getVisibility() == View.VISIBLE && loading(pdf).getVisibility() == View.GONE);
        assertNull(toast());
        // Swiping from y 900 up to 100 changes the page and shows the hint toast.
        touch(view, 900, 100); // lesson1: page 2 of 3
        assertEquals("点击切换下一文件", toast());
        ShadowToast.reset();
        touch(view, 500, 500); // a tap near the end opens the chapter's next PDF, lesson2 of two pages
        Backend.await(() -> "点击切换下一文件".equals(toast()));
        touch(view, 500, 500);
        // After the chapter's last PDF, a tap reports that there is no further file.
        assertEquals("已经是最后一个", toast());
        pdf.findViewById(R.id.img_book).performClick();
        Intent note = next(pdf);
        assertEquals(AddNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("k01", note.getStringExtra("courseId"));

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        io.vov.vitamio.widget.VideoView vv = player.findViewById(R.id.lol_video);
        // The durations tell the two videos apart: the first is 5000 ms and the next 8000 ms.
        Backend.await(() -> vv.getDuration() == 5000);
        player.findViewById(R.id.image_next).performClick();
        Backend.await(() -> vv.getDuration() == 8000);
    }

    @Test
    public void discussionsPageLikeOnceAndTakeNewThreads() throws Exception {
        ClassroomActivity a = classroom("k01", "t01", 1);
        RecyclerView rv = a.findViewById(R.id.list_forum);
        ForumAdapter forum = (ForumAdapter) rv.getAdapter();
        // The first page holds ten threads.
        Backend.await(() -> forum.getItemCount() == 10);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        assertEquals("12", forum.getItem(0).getReplyNum());
        assertEquals("0", forum.getItem(1).getLikeNum());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_likeNum).performClick();
        // The like reloads the list, so the wait covers both the full page and the new like count.
        Backend.await(() -> forum.getItemCount() == 10 && "1".equals(forum.getItem(1).getLikeNum()));
        assertEquals("1", forum.getItem(1).getHasLike());
        // The reload rebinds rows, so layout runs again before the same row is tapped.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_likeNum).performClick();
        // settle lets the second like's reply arrive before the count is checked.
        Backend.settle(); // the second like has its reply
        Backend.await(() -> forum.getItemCount() == 10);
        // The stored likes array stays at one entry after two taps.
        assertEquals("a like counts once", 1, s.find("discussions", "id", "d11").getAsJsonArray("likes").size());

        scrollToEnd(rv);
        // Page two adds 2, giving 12; a second attempt at the end must not add anything.
        later(() -> forum.getItemCount() == 12);
        scrollToEnd(rv);
        // The always-true condition only lets the delayed request and its reply run.
        later(() -> true);
        assertEquals("no page after the last", 12, forum.getItemCount());

        a.findViewById(R.id.btn_forum).performClick();
        AddCoursedActivity add = Robolectric.buildActivity(AddCoursedActivity.class, next(a)).setup().get();
        add.findViewById(R.id.bt_coursed_add).performClick();
        // An empty submission is refused with a toast and the screen stays open.
        assertEquals("不可为空", toast());
        ((TextView) add.findViewById(R.id.ed_coursed_add)).setText("极限的四则运算");
        add.findViewById(R.id.bt_coursed_add).performClick();
        Backend.await(add::isFinishing);
        // The new thread heads the reloaded first page, which is back to ten rows.
        Backend.await(() -> forum.getItemCount() == 10 && "极限的四则运算".equals(forum.getItem(0).getContent()));
        // The server's table gained exactly one row.
        assertEquals(14, s.table("discussions").size());

        ClassroomActivity empty = classroom("k03", "t03", 1); // no discussions yet
        RecyclerView first = empty.findViewById(R.id.list_forum);
        // Each tab has its own no-data view, so it is looked up beside this list.
        View noData = ((View) first.getParent()).findViewById(R.id.rv_nodata);
        Backend.await(() -> noData.getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.btn_forum).performClick();
        add = Robolectric.buildActivity(AddCoursedActivity.class, next(empty)).setup().get();
        ((TextView) add.findViewById(R.id.ed_coursed_add)).setText("进制转换有什么技巧");
        add.findViewById(R.id.bt_coursed_add).performClick();
        Backend.await(() -> first.getAdapter().getItemCount() == 1);
        // Adding the first thread must hide the no-data view, or it would cover the new row.
        assertEquals("the first discussion is not covered", View.GONE, noData.getVisibility());
    }

    @Test
    public void aThreadShowsItsRepliesPageByPageAndTakesAReply() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class)
                .putExtra("content", "有没有推荐的练习册？").putExtra("id", "d12");
        DiscussDetailActivity a = Robolectric.buildActivity(DiscussDetailActivity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_discuss);
        Backend.await(() -> rv.getAdapter().getItemCount() == 10);
        scrollToEnd(rv);
        later(() -> rv.getAdapter().getItemCount() == 12);
        // The spinner must hide after a later page as well as after the first.
        assertEquals("spinner hidden after a later page", View.GONE, loading(a).getVisibility());

        // This first commit has empty text and must send nothing.
        a.findViewById(R.id.bt_commit).performClick();
        ((TextView) a.findViewById(R.id.tv_comment)).setText("我用的是同济版习题集");
        a.findViewById(R.id.bt_commit).performClick();
        // Posting a reply reloads the first page of ten, with the new reply on top.
        Backend.await(() -> rv.getAdapter().getItemCount() == 10);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我用的是同济版习题集", ((TextView) first.findViewById(R.id.tv_kdi_content)).getText().toString());
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_kdi_name)).getText().toString());
        // Worked: 12 replies were seen over two pages, and one was sent, giving 13; a sent empty
        // reply would make 14.
        assertEquals("an empty reply is not sent", 13, s.find("discussions", "id", "d12").getAsJsonArray("replies").size());
    }

    private static String notes(NoteListAdatper ad) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // Each note becomes id, then "*" if the user collected it, then its collect count:
            // "n3*1" means n3, collected by the user, with one collector.
            b.append(ad.getItem(i).getId()).append(ad.getItem(i).isHasCollect() ? "*" : "").append(ad.getItem(i).getCollect()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void notesFilterCollectOpenImagesAndTakeANewNote() throws Exception {
        ClassroomActivity a = classroom("k01", "t01", 2);
        RecyclerView rv = a.findViewById(R.id.rv_note);
        NoteListAdatper ad = (NoteListAdatper) rv.getAdapter();
        Backend.await(() -> ad.getItemCount() == 3);
        assertEquals("n30 n20 n11", notes(ad));
        rv.measure(0, 0);
        // A 4000-pixel height binds all three rows, including their image grids.
        rv.layout(0, 0, 720, 4000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_note_collect).performClick();
        Backend.await(() -> "n3*1 n20 n11".equals(notes(ad)));

        // The collect filter toggles: the first click shows favourites only and the later click at
        // 487 restores the full list.
        a.findViewById(R.id.rl_collect).performClick();
        Backend.await(() -> "n3*1".equals(notes(ad)));
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 4000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_note_collect).performClick();
        View noData = ((View) rv.getParent()).findViewById(R.id.rv_nodata);
        Backend.await(() -> noData.getVisibility() == View.VISIBLE); // the favourites reload after uncollecting
        // The server's table is read under its lock, so no request can modify it during the read.
        synchronized (s) {
            assertEquals(0, s.find("notes", "id", "n3").getAsJsonArray("collectors").size());
        }
        a.findViewById(R.id.rl_collect).performClick();
        Backend.await(() -> "n30 n20 n11".equals(notes(ad)));

        rv.measure(0, 0);
        rv.layout(0, 0, 720, 4000);
        // The third note's image grid; its third image is tapped.
        android.view.ViewGroup grid = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ngiv_nine_grid_item);
        grid.getChildAt(2).performClick();
        ImageDetailActivity gallery = Robolectric.buildActivity(ImageDetailActivity.class, next(a)).setup().get();
        assertEquals("opens at the tapped image", 2, ((ViewPager) gallery.findViewById(R.id.viewpager)).getCurrentItem());

        Intent write = new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class).putExtra("courseId", "k01");
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, write).setup().get();
        ((TextView) add.findViewById(R.id.edt_note)).setText("洛必达法则要先验证 0/0 型");
        add.findViewById(R.id.btn_save_note).performClick();
        Backend.await(add::isFinishing);
        ((Spinner) a.findViewById(R.id.note_spinner)).setSelection(1, false); // as a tap selects: the one-argument form under Robolectric also calls the listener itself, so the list was asked for twice
        // With filter 1, only n5 and n2 are listed, and the newly saved note is first.
        Backend.await(() -> "n50 n20".equals(notes(ad)));
        assertEquals("洛必达法则要先验证 0/0 型", ad.getItem(0).getContent());
    }

    @Test
    public void notesLoadMoreAndAFilterStartsAgainAtPageOne() throws Exception {
        // Ten extra notes with the three seeded ones make 13: a page of ten and a page of three.
        moreNotes();
        ClassroomActivity a = classroom("k01", "t01", 2);
        RecyclerView rv = a.findViewById(R.id.rv_note);
        NoteListAdatper ad = (NoteListAdatper) rv.getAdapter();
        Backend.await(() -> ad.getItemCount() == 10);
        scrollToEnd(rv);
        later(() -> ad.getItemCount() == 13);
        ((Spinner) a.findViewById(R.id.note_spinner)).setSelection(1, false);
        // A filter starts again at page one, so the earlier 13 rows are replaced, not added to.
        Backend.await(() -> "n20".equals(notes(ad)));

        ((Spinner) a.findViewById(R.id.note_spinner)).setSelection(0, false);
        Backend.await(() -> ad.getItemCount() == 10);
        scrollToEnd(rv);
        later(() -> ad.getItemCount() == 13);
        scrollToEnd(rv);
        // Position 12 is the last row, which is n1 from page two.
        rv.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.ll_note_collect).performClick(); // n1, on page two
        // Collecting reloads the list from page one, so only ten rows remain until paging again.
        Backend.await(() -> ad.getItemCount() == 10); // collecting reloads from page one
        scrollToEnd(rv);
        later(() -> ad.getItemCount() == 13);
        // n1 had one collector from the seed, and this collect makes 2.
        assertEquals("n1*2", notes(ad).substring(notes(ad).lastIndexOf(' ') + 1));
    }

    private String unread() throws Exception {
        final Message[] got = new Message[1];
        // The handler runs on the main looper and keeps a copy made with Message.obtain, because
        // the message it is handed can be recycled after handleMessage returns.
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        new MainPageMeditor(RuntimeEnvironment.getApplication(), h).getMessageNum("s1001");
        Backend.await(() -> got[0] != null);
        return ((RespMessageNum) got[0].obj).unReadNo;
    }

    private static int dot(ListView list, int position) {
        // A freshly inflated row shows the unread dot for that position.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.view_new_msg).getVisibility();
    }

    @Test
    public void inboxMarksReadAndFollowsTheNewList() throws Exception {
        assertEquals("2", unread());
        ActivityController<MessageListActivity> c = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup();
        ListView list = c.get().findViewById(R.id.list_message);
        // Three messages sit between a header and a footer, so message rows are positions 1 to 3.
        Backend.await(() -> list.getAdapter() != null && list.getCount() == 5); // header, three messages, footer
        assertEquals(View.VISIBLE, dot(list, 1));
        assertEquals(View.GONE, dot(list, 2));
        // Position 1 is the first message, just after the header.
        list.performItemClick(null, 1, 1);
        // Stopping the screen lets restart() below run the restart-and-start path, where the list
        // reloads.
        c.pause().stop();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next(c.get())).setup().get();
        assertEquals("第一章作业请在周五前提交。", ((TextView) detail.findViewById(R.id.txt_message_detail)).getText().toString().trim());
        // The read flag is set on the server asynchronously, so the test waits before checking the
        // count has dropped from 2 to 1.
        Backend.await(() -> "1".equals(s.find("messages", "id", "m1").get("isRead").getAsString()));
        assertEquals("1", unread());

        // A copy of m4 becomes m5 for the same student, placed ahead of every existing message,
        // and then replaces the messages table.
        JsonObject news = s.find("messages", "id", "m4").deepCopy();
        news.addProperty("id", "m5");
        news.addProperty("studentId", "s1001");
        JsonArray inbox = new JsonArray();
        inbox.add(news);
        inbox.addAll(s.table("messages"));
        s.db.add("messages", inbox);
        c.restart().start().resume();
        // The list now has 6 rows; the read m1 shifts to position 2 with no dot.
        Backend.await(() -> list.getCount() == 6 && dot(list, 2) == View.GONE);
        list.performItemClick(null, 1, 1);
        // The new message is first, so position 1 opens m5.
        assertEquals("m5", next(c.get()).getStringExtra(MessageDetailActivity.KEY_ID));
    }

    @Test
    public void aPdfThatCannotBeFetchedSaysSoAndHidesTheSpinner() throws Exception {
        // With the server stopped, the PDF download fails, which must still hide the spinner.
        s.stop();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("url", "http://classroom-files.example:8080/files/lesson1.pdf").putExtra("title", "1.1 函数的概念")
                .putExtra("suffix", "pdf").putExtra("courseId", "k01").putExtra("id", "r11");
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, i).setup().get();
        Backend.await(() -> "文件加载失败".equals(toast()));
        assertEquals(View.GONE, loading(pdf).getVisibility());
    }

    /** A bare screen of the app's kind holding one classroom tab, so that tab alone shows and hides the spinner. */
    public static class Host extends BaseActivity {
        @Override
        protected int getContentViewId() {
            return R.layout.activity_add_coursed;
        }
    }

    static void layOut(RecyclerView rv, int height) {
        rv.measure(0, 0);
        rv.layout(0, 0, 720, height);
    }

    static Host host(Fragment tab, String courseId, String taskId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Host.class)
                .putExtra("courseId", courseId).putExtra("taskId", taskId);
        Host h = Robolectric.buildActivity(Host.class, i).setup().get();
        // commitNow attaches the tab at once, so its views exist when host() returns.
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return h;
    }

    @Test
    public void theMorePageWithoutCoursesIgnoresStudy() throws Exception {
        // mData is static, so it must be cleared explicitly to reproduce a first start.
        ClassroomMoreActivity.mData.clear(); // as on the first start: no course list yet
        s.stop(); // and the course request fails
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClassroomMoreActivity.class).putExtra("courseId", "k02");
        ClassroomMoreActivity more = Robolectric.buildActivity(ClassroomMoreActivity.class, i).setup().get();
        Backend.await(() -> loading(more).getVisibility() == View.GONE);
        more.findViewById(R.id.btn_study).performClick();
        // With no course loaded, study starts nothing.
        assertNull(next(more));
    }

    @Test
    public void aVideoBesideHomeworkWithoutAFileTypeOpens() throws Exception {
        // r15 is a copy of homework r22 moved under chapter r1 with its fileType removed.
        JsonObject homework = s.find("resources", "id", "r22").deepCopy(); // sent without a fileType field
        homework.addProperty("id", "r15");
        homework.addProperty("pId", "r1");
        homework.remove("fileType");
        s.table("resources").add(homework);
        ClassroomActivity a = classroom("k01", "t01", 0);
        ListView tree = a.findViewById(R.id.id_tree);
        Backend.await(() -> tree.getAdapter() != null && tree.getCount() == 2);
        tap(tree, "第一章 函数与极限");
        tap(tree, "1.3 视频：函数图像");
        // The chapter's video still gets its two URLs beside the row with no fileType.
        assertEquals(2, next(a).getStringArrayListExtra("mUrlList").size());
    }

    @Test
    public void emptyTabsHideTheSpinner() throws Exception {
        for (Fragment tab : new Fragment[]{new CatalogueFragment(), new DiscussFragment()}) { // k03 has neither
            Host h = host(tab, "k03", "t03");
            View noData = h.findViewById(R.id.rv_nodata);
            // For each empty tab, the no-data view appears and the spinner must be gone.
            Backend.await(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals(tab.getClass().getSimpleName(), View.GONE, loading(h).getVisibility());
        }
    }

    @Test
    public void aCourseTheBackendNoLongerHasShowsNoDataAndRefusesAThread() throws Exception {
        // Removing k03 makes the server refuse its requests.
        s.table("courses").remove(s.find("courses", "courseId", "k03"));
        ClassroomActivity a = classroom("k03", "t03", 1);
        View discussions = ((View) a.findViewById(R.id.list_forum).getParent()).findViewById(R.id.rv_nodata);
        View notes = ((View) a.findViewById(R.id.rv_note).getParent()).findViewById(R.id.rv_nodata);
        Backend.await(() -> discussions.getVisibility() == View.VISIBLE && notes.getVisibility() == View.VISIBLE);

        a.findViewById(R.id.btn_forum).performClick();
        AddCoursedActivity add = Robolectric.buildActivity(AddCoursedActivity.class, next(a)).setup().get();
        ((TextView) add.findViewById(R.id.ed_coursed_add)).setText("进制转换有什么技巧");
        add.findViewById(R.id.bt_coursed_add).performClick();
        Backend.await(() -> "课程或学生不存在".equals(toast()));
        assertEquals(View.GONE, loading(add).getVisibility());
        // On refusal, the add screen stays open with a toast and no spinner.
        assertFalse(add.isFinishing());
    }

    @Test
    public void discussionsStayWholeWhileALikeReloadsAndWhenTheTabIsRebuilt() throws Exception {
        DiscussFragment tab = new DiscussFragment();
        Host h = host(tab, "k01", null);
        RecyclerView rv = h.findViewById(R.id.list_forum);
        Backend.await(() -> rv.getAdapter().getItemCount() == 10);
        // At 400 pixels only some rows are bound, so scrolling later binds new ones.
        layOut(rv, 400); // a short screen: scrolling binds rows not shown yet
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_likeNum).performClick();
        JsonArray likes = s.find("discussions", "id", "d11").getAsJsonArray("likes");
        // Polls up to 1000 times at 10 ms, about ten seconds, until the like is stored.
        for (int i = 0; i < 1000 && likes.size() == 0; i++) {
            Thread.sleep(10); // the like is stored; its reply is not handled yet
        }
        synchronized (s) { // the reload waits at the stand-in
            // Holding the server's lock holds back the reload's reply; the adapter is emptied
            // first, and scrolling 600 pixels in that state must not fail.
            Backend.await(() -> rv.getAdapter().getItemCount() == 0);
            rv.scrollBy(0, 600);
        }
        Backend.await(() -> rv.getAdapter().getItemCount() == 10);

        scrollToEnd(rv);
        later(() -> rv.getAdapter().getItemCount() == 12);
        h.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // The same fragment instance is re-added; it must show one first page of ten, not twenty
        // or the old twelve.
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Backend.await(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals("the first page once", 10, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        later(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void notesDeleteModeOnEveryRowAndAnEmptyFilterEmptiesTheList() throws Exception {
        new NoteListAdatper().setDelectShow(true); // before any row is bound
        ClassroomActivity a = classroom("k01", "t01", 2);
        RecyclerView rv = a.findViewById(R.id.rv_note);
        NoteListAdatper ad = (NoteListAdatper) rv.getAdapter();
        Backend.await(() -> ad.getItemCount() == 3);
        layOut(rv, 4000);
        ad.setDelectShow(true);
        layOut(rv, 4000);
        for (int i = 0; i < 3; i++) {
            // Every one of the three bound rows shows the delete control.
            assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_note_delete).getVisibility());
        }

        a.findViewById(R.id.rl_collect).performClick(); // no favourites yet
        View noData = ((View) rv.getParent()).findViewById(R.id.rv_nodata);
        Backend.await(() -> noData.getVisibility() == View.VISIBLE);
        // An empty favourites reply empties the adapter instead of keeping the old rows.
        assertEquals(0, ad.getItemCount());
    }

    /**
     * Counts every request that finishes on the app's queue, whether it succeeds or fails; helpers
     * wait for it to grow.
     */
    private final int[] finished = new int[1];

    static void backToEnd(RecyclerView rv) {
        // With no view cache, scrolling to row 0 and back to the last row rebinds the last row and
        // so asks for the next page again.
        rv.setItemViewCacheSize(0); // scrolled-off rows are bound again when they come back
        for (int p : new int[]{0, rv.getAdapter().getItemCount() - 1}) {
            rv.scrollToPosition(p);
            layOut(rv, 300);
        }
    }

    /** Tries the next page: it is refused (the row is gone from the table), then unreachable (stand-in down), then loaded. */
    private void nextPageFailsTwiceThenLoads(RecyclerView rv, String table, String key, String id, int all, Runnable seed) throws Exception {
        int rows = rv.getAdapter().getItemCount();
        // Removing the row makes the next request be refused; after the first attempt, stop()
        // makes the second unreachable.
        s.table(table).remove(s.find(table, key, id));
        for (int attempt = 0; attempt < 2; attempt++) {
            int n = finished[0];
            backToEnd(rv);
            later(() -> finished[0] > n);
            // Each failed attempt must leave the row count unchanged.
            assertEquals(rows, rv.getAdapter().getItemCount());
            s.stop();
        }
        // The restarted server has fresh tables, so seed re-adds extra rows where the expected
        // total needs them, as moreNotes does for the 13 notes.
        s = Backend.restart();
        seed.run();
        backToEnd(rv);
        later(() -> rv.getAdapter().getItemCount() == all);
    }

    @Test
    public void aLaterPageThatFailsIsLoadedOnTheNextTry() throws Exception {
        RequestQueue.RequestFinishedListener<Object> count = r -> finished[0]++;
        RequestQueueUtil.getRequestQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(count);
        moreNotes();
        ClassroomActivity a = classroom("k01", "t01", 2);
        RecyclerView notes = a.findViewById(R.id.rv_note);
        Backend.await(() -> notes.getAdapter().getItemCount() == 10);
        // 13 notes: ten on page one and three on page two.
        nextPageFailsTwiceThenLoads(notes, "courses", "courseId", "k01", 13, this::moreNotes);

        RecyclerView forum = a.findViewById(R.id.list_forum);
        Backend.await(() -> forum.getAdapter().getItemCount() == 10);
        // The forum needs no extra seed; its two pages hold 12 threads.
        nextPageFailsTwiceThenLoads(forum, "courses", "courseId", "k01", 12, () -> { });

        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class)
                .putExtra("content", "有没有推荐的练习册？").putExtra("id", "d12");
        DiscussDetailActivity thread = Robolectric.buildActivity(DiscussDetailActivity.class, i).setup().get();
        RecyclerView replies = thread.findViewById(R.id.rv_discuss);
        Backend.await(() -> replies.getAdapter().getItemCount() == 10);
        nextPageFailsTwiceThenLoads(replies, "discussions", "id", "d12", 12, () -> { });
        RequestQueueUtil.getRequestQueue(RuntimeEnvironment.getApplication()).removeRequestFinishedListener(count);

        s.table("discussions").remove(s.find("discussions", "id", "d12")); // a reply to a thread gone meanwhile
        ((TextView) thread.findViewById(R.id.tv_comment)).setText("我用的是同济版习题集");
        thread.findViewById(R.id.bt_commit).performClick();
        Backend.await(() -> "讨论或学生不存在".equals(toast()));
        // A refused reply leaves the typed text in the field.
        assertEquals("我用的是同济版习题集", ((TextView) thread.findViewById(R.id.tv_comment)).getText().toString());
    }

    /** Ten more notes by another student in k01: with the seeded three, two pages in all, one in mine. */
    private void moreNotes() {
        // Ten copies of n3 with ids x0 to x9, added to the notes table.
        for (int i = 0; i < 10; i++) {
            JsonObject n = s.find("notes", "id", "n3").deepCopy();
            n.addProperty("id", "x" + i);
            s.table("notes").add(n);
        }
    }
}
