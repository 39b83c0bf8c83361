/*
 * Exercises taking an exam: open builds ExamInfoActivity with an examId and waits until its pager
 * has an adapter or the empty view shows, and each test first restarts and logs into a StubServer.
 * Tests answer each question type through the list rows of pager pages, attach files through
 * FilePickerActivity, and submit, then read what the server stored. Further tests cover collect,
 * network failures, recreation and option images. Answers are read back from the static
 * ExamInfoActivity.questionList, which every instance of the screen shares. idle runs the main
 * looper's queued work so that clicks and page changes take effect before anything is asserted.
 */
package com.cn.elnenix.room.activity.check;

import static com.cn.elnenix.room.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.R;
import com.ess.filepicker.FilePickerActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubServer;

/** Job 20: taking an exam (ExamInfoActivity, ExamInfoFragment, ExamAdapter) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamInfoActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.restart();
        Backend.login();
    }

    static void idle() {
        // Runs every task queued on the main looper, including page advances and redraws that the
        // screen posts.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Opens an exam as CheckNewFragment does and waits for its paper. */
    private ExamInfoActivity open(String examId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class)
                .putExtra("examId", examId).putExtra("type", "6");
        ExamInfoActivity a = Robolectric.buildActivity(ExamInfoActivity.class, intent).setup().get();
        // Waiting for either outcome lets open serve both exams that load a paper and exams that
        // are refused or empty.
        Backend.await(() -> pager(a).getAdapter() != null || a.findViewById(R.id.rv_nodata).getVisibility() == View.VISIBLE);
        return a;
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.vp_exam_info);
    }

    /** The answer rows of question index (its page must be built). */
    private static ListView rows(Activity a, int index) {
        ViewPager vp = pager(a);
        // ViewPager keeps only pages near the current one as children, and they are not indexed by
        // position, so a page is matched by its "n/" sequence text. For example, index 3 looks for
        // "4/". If the page is not among the children, the helper throws.
        for (int i = 0; i < vp.getChildCount(); i++) {
            TextView seq = vp.getChildAt(i).findViewById(R.id.tv_sequence);
            if (seq.getText().toString().equals((index + 1) + "/")) {
                return vp.getChildAt(i).findViewById(R.id.lv_view);
            }
        }
        throw new AssertionError("page " + index + " not built");
    }

    private static void tap(Activity a, int index, int row) {
        ListView lv = rows(a, index);
        // The row's own view is passed to the item listener, and idle then lets a posted move to
        // the next page happen.
        lv.performItemClick(lv.getChildAt(row), row, row);
        idle();
    }

    private static EditText edit(Activity a, int index, int row, int id) {
        // getChildAt reads a laid-out child, so the row must be on the built page.
        return rows(a, index).getChildAt(row).findViewById(id);
    }

    /** Taps the attach icon of the short answer on screen and picks files in the picker stand-in. */
    private static void attach(Activity a, String... names) {
        // The short answer is row 0 of the current page, and its attach icon starts the picker for
        // a result. That intent is captured and the picker is built from it.
        rows(a, pager(a).getCurrentItem()).getChildAt(0).findViewById(R.id.img_file).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // In the picker's layout, child 1 of the root is the file list and child 0 is a bar whose
        // child 1 confirms. Each file whose path ends with a given name is clicked to select it.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(1);
        for (String name : names) {
            for (int i = 0; i < files.getCount(); i++) {
                if (files.getItemAtPosition(i).toString().endsWith(name)) {
                    files.performItemClick(null, i, i);
                }
            }
        }
        ((Button) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).performClick();
        // The picker's result is handed back with the same request intent, as the system does once
        // the picker finishes.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static File storageFile(String name, String content) throws Exception {
        // The file is written under external storage so the picker lists it, with parent folders
        // made first. Empty content gives a zero-byte file.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void takeExamSubmitAndReopen() throws Exception {
        storageFile("notes.txt", "hello");
        ExamInfoActivity a = open("x01");
        ViewPager vp = pager(a);
        // Five pages, used in order as single choice, multiple choice, judge, fill-in and short
        // answer.
        assertEquals(5, vp.getAdapter().getCount());
        tap(a, 0, 1); // single: B, then on to the next page
        assertEquals(1, vp.getCurrentItem());
        tap(a, 1, 0);
        tap(a, 1, 3); // multi: A and D
        vp.setCurrentItem(2);
        idle();
        // Row 1 of the judge question is stored as "0" in the submitted answer.
        tap(a, 2, 1); // judge: 错
        assertEquals(3, vp.getCurrentItem());
        // Each blank of a fill-in question is its own ed_option row, and row 1 is the second
        // blank.
        edit(a, 3, 1, R.id.ed_option).setText("3x^2"); // only the second blank for now
        vp.setCurrentItem(4);
        idle();
        edit(a, 4, 0, R.id.edit_content).setText("ε-δ 定义");
        attach(a, "notes.txt");
        // Both conditions must hold: the question is marked as having an attachment, and the file
        // name has been drawn.
        Backend.await(() -> "1".equals(ExamInfoActivity.questionList.get(4).getHasAt())
                && ((TextView) rows(a, 4).getChildAt(0).findViewById(R.id.show_file)).length() > 0); // the upload thread posts the redraw after it
        assertEquals("notes.txt\n", ((TextView) rows(a, 4).getChildAt(0).findViewById(R.id.show_file)).getText().toString());

        vp.setCurrentItem(0); // far enough that page 3 is rebuilt
        idle();
        assertEquals(1, rows(a, 0).getCheckedItemPosition());
        vp.setCurrentItem(3);
        idle();
        // The rebuilt page takes its blanks from questionList, so the first blank is still empty
        // and the second keeps its text.
        assertEquals("", edit(a, 3, 0, R.id.ed_option).getText().toString());
        assertEquals("3x^2", edit(a, 3, 1, R.id.ed_option).getText().toString());
        edit(a, 3, 0, R.id.ed_option).setText("1");

        // The answer card is a popup grid with one cell per question, and tapping cell 1 jumps the
        // pager to page 1.
        a.findViewById(R.id.rv_answer).performClick();
        idle();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = card.getContentView().findViewById(R.id.gridview);
        assertEquals(5, grid.getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals(1, vp.getCurrentItem());

        a.findViewById(R.id.tv_answer_commit).performClick();
        // The stored JSON is then checked piece by piece: single choice as "B", multiple choice
        // joined as "A,D", judge as "0", blanks as fillNo/answer pairs in blank order, and the
        // short answer with its atUrl file list.
        Backend.await(() -> server.table("examSubmits").size() == 1);
        String stored = server.table("examSubmits").get(0).toString();
        assertTrue(stored, stored.contains("\"answer\":\"B\",\"questionId\":\"e1\""));
        assertTrue(stored, stored.contains("\"answer\":\"A,D\",\"questionId\":\"e2\""));
        assertTrue(stored, stored.contains("\"answer\":\"0\",\"questionId\":\"e3\""));
        assertTrue(stored, stored.contains("[{\"fillNo\":1,\"answer\":\"1\"},{\"fillNo\":2,\"answer\":\"3x^2\"}]"));
        assertTrue(stored, stored.contains("\"atUrl\":[{\"name\":\"notes.txt\""));
        assertTrue(stored, stored.contains("\"answer\":\"ε-δ 定义\",\"questionId\":\"e5\""));
        Backend.await(() -> ShadowToast.getLatestToast() != null && toast().equals("提交成功"));

        // Reopening the submitted exam and submitting again shows "已提交", and the test checks it
        // without waiting.
        ExamInfoActivity again = open("x01");
        again.findViewById(R.id.tv_answer_commit).performClick();
        assertEquals("已提交", toast());
    }

    @Test
    public void refusedUploadKeepsEarlierFiles() throws Exception {
        storageFile("notes.txt", "hello");
        storageFile("empty.txt", "");
        // Exam "x06" has three pages, and page 2 is a short answer.
        ExamInfoActivity a = open("x06");
        pager(a).setCurrentItem(2);
        idle();
        attach(a, "notes.txt");
        Backend.await(() -> "1".equals(ExamInfoActivity.questionList.get(2).getHasAt()));
        attach(a, "empty.txt");
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        // The zero-byte file is refused by name, and after that the loading overlay is hidden and
        // the earlier attachment is still marked.
        assertEquals("文件为空或过大：empty.txt", toast());
        assertEquals(View.GONE, loadingVisibility(a));
        assertEquals("1", ExamInfoActivity.questionList.get(2).getHasAt());
        attach(a, "notes.txt"); // the refused file is not sent again
        // Two names, not three, because the refused file is not listed. Clearing through
        // tv_fe_color then empties the list.
        Backend.await(() -> ExamInfoActivity.questionList.get(2).getFileName().size() == 2);
        TextView clear = rows(a, 2).getChildAt(0).findViewById(R.id.tv_fe_color);
        clear.performClick();
        idle();
        assertEquals(0, ExamInfoActivity.questionList.get(2).getFileName().size());
    }

    private static int loadingVisibility(ExamInfoActivity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The loading overlay is the last child of the content view.
        return content.getChildAt(content.getChildCount() - 1).getVisibility();
    }

    @Test
    public void refusedOrEmptyExamShowsTheEmptyView() throws Exception {
        // "x99" is refused and "x05" has no questions, and both must show the empty view with the
        // answer bar hidden.
        for (String id : new String[]{"x99", "x05"}) {
            ExamInfoActivity a = open(id);
            assertEquals(View.VISIBLE, a.findViewById(R.id.rv_nodata).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.ll_answer_buttom).getVisibility());
        }
    }

    private boolean collected(String questionId) {
        synchronized (server) { // the stand-in changes its tables under this lock
            return server.table("collects").toString().contains("\"questionId\":\"" + questionId + "\"");
        }
    }

    @Test
    public void collectActsOnTheQuestionOnScreen() throws Exception {
        ExamInfoActivity a = open("x01");
        a.findViewById(R.id.rv_collect).performClick();
        // Each reply raises a toast, and the toast count is used to wait for that click's reply
        // before checking the server.
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(collected("e1"));
        pager(a).setCurrentItem(1);
        idle();
        a.findViewById(R.id.rv_collect).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("收藏成功", toast());
        assertTrue(collected("e2"));
        pager(a).setCurrentItem(0);
        idle();
        a.findViewById(R.id.rv_collect).performClick(); // e1 shows as collected: this uncollects it
        Backend.await(() -> !collected("e1"));
        assertTrue(collected("e2"));
    }

    @Test
    public void failedSubmitKeepsTheAnswersForAnotherTry() throws Exception {
        ExamInfoActivity a = open("x01");
        tap(a, 0, 1); // single: B
        // The answer is entered before the server stops, so the failed submit leaves it in
        // questionList and the screen open. After the restart, the second submit sends "B" and the
        // screen finishes.
        server.stop(); // the network fails
        a.findViewById(R.id.tv_answer_commit).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("服务器连接失败，请稍后再试", toast());
        assertFalse(a.isFinishing());
        server = Backend.restart();
        a.findViewById(R.id.tv_answer_commit).performClick();
        Backend.await(() -> server.table("examSubmits").size() == 1);
        assertTrue(server.table("examSubmits").toString().contains("\"answer\":\"B\",\"questionId\":\"e1\""));
        Backend.await(a::isFinishing);
    }

    @Test
    public void paperNotLoadedOffersNothingToSubmit() throws Exception {
        // With no paper, the test waits only for loading to end, and then neither submit nor the
        // answer card may act.
        server.stop(); // the paper never arrives
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("examId", "x01");
        ExamInfoActivity a = Robolectric.buildActivity(ExamInfoActivity.class, intent).setup().get();
        Backend.await(() -> loadingVisibility(a) == View.GONE);
        a.findViewById(R.id.tv_answer_commit).performClick();
        a.findViewById(R.id.rv_answer).performClick();
        idle();
        assertFalse(a.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void recreatedPagesKeepTheirQuestion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("examId", "x01");
        // The controller is kept so the same activity can be recreated.
        ActivityController<ExamInfoActivity> c = Robolectric.buildActivity(ExamInfoActivity.class, intent).setup();
        Backend.await(() -> pager(c.get()).getAdapter() != null);
        tap(c.get(), 0, 1); // single: B, then on to page 2
        // After recreation, the answer given before is still in questionList and page 1 still
        // shows the multiple-choice title. Tapping again changes the same entry to "C".
        c.recreate(); // e.g. the screen turns
        ExamInfoActivity a = c.get();
        Backend.await(() -> pager(a).getAdapter() != null);
        assertEquals("B", ExamInfoActivity.questionList.get(0).getStudentAnswer());
        assertEquals("【多选题】", ((TextView) ((View) rows(a, 1).getParent()).findViewById(R.id.tv_paper_name)).getText().toString());
        tap(a, 0, 2);
        assertEquals("C", ExamInfoActivity.questionList.get(0).getStudentAnswer());
        a.finish();
        c.pause().stop().destroy();
        server.stop(); // the next exam's paper does not arrive before the screen turns
        ActivityController<ExamInfoActivity> next = Robolectric.buildActivity(ExamInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("examId", "x06")).setup();
        Backend.await(() -> loadingVisibility(next.get()) == View.GONE);
        server = Backend.restart();
        next.recreate();
        Backend.await(() -> pager(next.get()).getAdapter() != null);
        // "x01" had five questions and "x06" has three, so a count of 3 shows that the recreated
        // screen loaded the exam it was opened for.
        assertEquals(3, pager(next.get()).getAdapter().getCount()); // its own paper, not the closed one's
    }

    @Test
    public void blanksKeepTheirAnswersWhenThePageIsLaidOutAgain() throws Exception {
        ExamInfoActivity a = open("x01");
        ViewPager vp = pager(a);
        vp.setCurrentItem(3);
        idle();
        edit(a, 3, 1, R.id.ed_option).setText("3x^2");
        vp.setCurrentItem(0); // far enough that page 3 is rebuilt
        idle();
        vp.setCurrentItem(3);
        idle();
        edit(a, 3, 0, R.id.ed_option).setText("1");
        // Laying the page out again must not clear the blanks. Their hints number blanks from 1,
        // so the second blank reads "第2个".
        rows(a, 3).requestLayout(); // e.g. the keyboard opens and the page is measured again
        idle();
        assertEquals(Arrays.asList("1", "3x^2"), ExamInfoActivity.questionList.get(3).getmFill());
        assertEquals("请输入第2个空的答案", edit(a, 3, 1, R.id.ed_option).getHint().toString());
    }

    /** The image of option row of question index, as the option's text shows it. */
    private static ExamAdapter.URLDrawable image(Activity a, int index, int row) {
        // The option's text is a Spanned, and the drawable of its first ImageSpan is the
        // URLDrawable that loads the image.
        TextView option = rows(a, index).getChildAt(row).findViewById(R.id.web_view);
        Spanned text = (Spanned) option.getText();
        return (ExamAdapter.URLDrawable) text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable();
    }

    @Test
    public void optionImagesShowInTheirOwnSize() throws Exception {
        JsonArray options = server.find("examQuestions", "id", "e1").getAsJsonArray("choiceOption");
        options.get(0).getAsJsonObject().addProperty("value", "<img src=\"http://learning.example:8080/files/avatar1.png\"/>"); // 48x48
        options.get(1).getAsJsonObject().addProperty("value", "<img src=\"http://learning.example:8080/files/course1.png\"/>"); // 64x40
        ExamInfoActivity a = open("x01");
        Backend.await(() -> image(a, 0, 0).bitmap != null && image(a, 0, 1).bitmap != null);
        final List<String> drawn = new ArrayList<>();
        // This Canvas records the source and destination size of each drawBitmap call instead of
        // drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(src.width() + "x" + src.height() + ">" + dst.width() + "x" + dst.height());
            }
        };
        image(a, 0, 0).draw(canvas);
        image(a, 0, 1).draw(canvas);
        // Worked numbers: the 48x48 image is drawn from 102x72 to 122x72, and the 64x40 one from
        // 126x60 to 146x60. In both cases the destination is 20 wider than the source at the same
        // height.
        assertEquals(Arrays.asList("102x72>122x72", "126x60>146x60"), drawn);
        TextView option = rows(a, 0).getChildAt(0).findViewById(R.id.web_view);
        // 72 is the taller image's drawn height, so the option's layout must be at least that tall
        // once the image is in.
        assertTrue("the option is laid out again for its image", option.getLayout().getHeight() >= 72);
    }
}
