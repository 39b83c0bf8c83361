/*
 * Robolectric tests that walk the practice flow. It runs from the home screen's course picker and
 * practice grid, through the question-type list and the paged answer screen with its answer card,
 * to the result report. Other tests feed hand-built papers to the older practice and answer-card
 * screens. Each test starts from a restarted stub backend with a logged-in student, drives views
 * by clicks and text edits, and checks three things: the views, the extras of started intents, and
 * the stub's tables. NewAnswerActivity keeps its questions in the static `data` list, so
 * assertions read whichever answer screen was opened most recently.
 */
package com.cn.elnenix.room.mainpage;

import com.cn.elnenix.room.activity.psychological.PsyActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.MenuMainActivity;
import com.cn.elnenix.room.activity.ShellTest;
import com.cn.elnenix.room.activity.mainpage.AllAnswerCardActivity;
import com.cn.elnenix.room.activity.mainpage.AnswerCardActivity;
import com.cn.elnenix.room.activity.mainpage.PracticeActivity;
import com.cn.elnenix.room.activity.mainpage.QuestionTypeActivity;
import com.cn.elnenix.room.entity.AllDataEntity;
import com.cn.elnenix.room.entity.PracticeEntity;
import com.cn.elnenix.room.util.TypeUtil;
import com.cn.elnenix.room.newAnswer.NewAnswerActivity;
import com.cn.elnenix.room.newAnswer.ResultReportActivity;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.StubServer;

/** Job 18: practice by question type, from the home tab to the result report. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * Stub backend returned by the latest restart. `marked` reads its tables under its monitor,
     * and the mock-exam test counts its wrong-book rows.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Restarting before logging in gives every test freshly seeded tables, so a collect or
        // wrong-book change made by one test is not seen by the next.
        server = Backend.restart();
        Backend.login();
    }

    /** Idles the main looper, letting delayed posts come due, until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. Once ten seconds pass without the condition holding,
        // the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the paused main looper by 100 ms lets delayed posts come due. The short
            // real sleep gives background threads time to hand their replies to the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Generic return lets a caller assign straight to the view type it expects, such as `ListView
     * l = view(a, id)`. A wrong type only fails at that assignment.
     */
    static <T> T view(Activity a, int id) {
        return (T) a.findViewById(id);
    }

    static void tap(AdapterView<?> list, int position) {
        // The position is passed as both the adapter position and the item id. Using
        // getChildAt(position) assumes the list is not scrolled, so child index equals position.
        // The idle then runs whatever the click posted, such as a pager move.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the answer screen's intent from its three extras: course id, the mode under the key
     * "type", and the question type.
     */
    static NewAnswerActivity answer(String courseId, String mode, String questionType) throws Exception {
        return answer(new Intent(RuntimeEnvironment.getApplication(), NewAnswerActivity.class)
                .putExtra("courseid", courseId).putExtra("type", mode).putExtra("question_type", questionType));
    }

    static NewAnswerActivity answer(Intent intent) throws Exception {
        NewAnswerActivity a = Robolectric.buildActivity(NewAnswerActivity.class, intent).setup().get();
        // Loading has finished once any of three things holds: the screen closed itself, the pager
        // got an adapter (questions arrived), or the no-data view is showing (the backend returned
        // none).
        await(() -> a.isDestroyed() || ((ViewPager) view(a, R.id.vp)).getAdapter() != null
                || ((View) view(a, R.id.rv_nodata)).getVisibility() == View.VISIBLE);
        // The extra 300 ms lets the pager create its page fragments and run their delayed posts,
        // so `page` can find their views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return a;
    }

    /** The option list on page k. */
    static ListView page(NewAnswerActivity a, int k) {
        // Pages are found by the "index" argument rather than by fragment order. A page the pager
        // has not yet created has no view and is skipped, so asking for it ends in the
        // AssertionError below.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index") == k && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_view);
            }
        }
        throw new AssertionError("no page " + k);
    }

    static int current(NewAnswerActivity a) {
        return ((ViewPager) view(a, R.id.vp)).getCurrentItem();
    }

    static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static void pickCourse(Activity home, int position) {
        // The click opens the course dialog. Its content frame's first child is the course list,
        // and tapping a row selects that course.
        home.findViewById(R.id.rv_select_course).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        tap((ListView) content.getChildAt(0), position);
    }

    boolean marked(String table, String questionId) {
        synchronized (server) {
            // Searches the table's JSON text for a quoted question id. The closing quote keeps
            // "q1" from matching "q11". The server's monitor is held while reading; other tests
            // hold the same monitor to edit tables or to delay the stub's replies.
            return server.table(table).toString().contains("\"questionId\":\"" + questionId + "\"");
        }
    }

    @Test
    public void homeTabPracticeAnswerCardAndResultReport() throws Exception {
        MenuMainActivity home = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        // Waiting for the first course name means the home screen has loaded its courses before
        // anything is clicked.
        await(() -> text(home, R.id.txt_course_name).equals("高等数学"));
        home.findViewById(R.id.img_home_avatar).performClick();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        // Picking row 1 must change both the shown name and the stored course id (k02). Picking
        // row 0 afterwards restores k01, which the practice intent below is checked against.
        pickCourse(home, 1);
        assertEquals("大学英语", text(home, R.id.txt_course_name));
        assertEquals("k02", MainApplication.getPreferenceManager().getCourseId());
        pickCourse(home, 0);
        home.findViewById(R.id.rv_psy_test).performClick();
        assertEquals(PsyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The first practice grid cell starts the question-type screen for course k01 in mode "1".
        tap(view(home, R.id.gv_practice), 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("k01", started.getStringExtra("courseid"));
        assertEquals("1", started.getStringExtra("type"));

        QuestionTypeActivity types = Robolectric.buildActivity(QuestionTypeActivity.class, started).setup().get();
        ListView typeList = view(types, R.id.lv_question_type);
        // Three question types are listed, and the second row uses the multiple-choice icon.
        assertEquals(3, typeList.getChildCount());
        ImageView multiIcon = typeList.getChildAt(1).findViewById(R.id.image_question_type);
        assertEquals(R.drawable.multichecksel, shadowOf(multiIcon.getDrawable()).getCreatedFromResId());
        // Tapping the first type starts the answer screen with question_type "1", single choice.
        tap(typeList, 0);
        Intent single = shadowOf(types).getNextStartedActivity();
        assertEquals("1", single.getStringExtra("question_type"));

        NewAnswerActivity a = answer(single);
        int[] bar = new int[2];
        a.findViewById(R.id.ll_answer_buttom).getLocationInWindow(bar);
        // The bottom bar's top edge lies inside the window's height, so it is on screen and not
        // pushed below it.
        assertTrue(bar[1] < a.getWindow().getDecorView().getHeight());
        assertEquals(3, NewAnswerActivity.data.size());
        // On a single-choice page, tapping option index 1 stores "B" and moves the pager on by one
        // page.
        tap(page(a, 0), 1);
        assertEquals("B", NewAnswerActivity.data.get(0).getMyAnswer());
        assertEquals(1, current(a));
        tap(page(a, 1), 0);
        assertEquals(2, current(a));

        // The answer-card popup is shown here. The idle lets its grid bind its cells before their
        // backgrounds are read.
        a.findViewById(R.id.rv_answer).performClick();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> cells = card.getContentView().findViewById(R.id.gridview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The first two pages were answered and the third was not; the card draws these as right,
        // right, wrong.
        int[] expected = {R.drawable.right, R.drawable.right, R.drawable.wrong};
        for (int i = 0; i < 3; i++) {
            View cell = cells.getChildAt(i).findViewById(R.id.gv_item_select);
            assertEquals(expected[i], shadowOf(cell.getBackground()).getCreatedFromResId());
        }
        // Tapping a card cell jumps the pager to that question, here back to page 0.
        tap(cells, 0);
        assertEquals(0, current(a));

        a.findViewById(R.id.tv_answer_commit).performClick();
        // Commit starts the report for a result. The report is then built from that same intent so
        // it sees the same answers.
        Intent report = shadowOf(a).getNextStartedActivityForResult().intent;
        ResultReportActivity r = Robolectric.buildActivity(ResultReportActivity.class, report).setup().get();
        // The grade is read only after the backend has recorded q2 in the wrong book.
        await(() -> marked("wrongBook", "q2"));
        assertEquals("33", text(r, R.id.txt_grade));
        AdapterView<?> numbers = view(r, R.id.rd_radio_select);
        assertEquals(R.drawable.right, shadowOf(numbers.getChildAt(0).findViewById(R.id.gv_item_select).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.wrong, shadowOf(numbers.getChildAt(1).findViewById(R.id.gv_item_select).getBackground()).getCreatedFromResId());
        // Tapping report number 1 sets the report's result. Handing it back to the answer screen
        // with result code 2 must move the pager to page 1.
        tap(numbers, 1);
        shadowOf(a).receiveResult(report, 2, shadowOf(r).getResultIntent());
        assertEquals(1, current(a));
    }

    @Test
    public void everyQuestionTypeKeepsItsAnswer() throws Exception {
        // Multiple choice (type "2"): tapping options 0 and 2 gives "A,C". Unlike single choice,
        // the pager stays on page 0.
        NewAnswerActivity multi = answer("k01", "1", "2");
        tap(page(multi, 0), 0);
        tap(page(multi, 0), 2);
        assertEquals("A,C", NewAnswerActivity.data.get(0).getMyAnswer());
        assertEquals(0, current(multi));
        multi.finish();

        // Judgement (type "3"): tapping the second option stores its text and advances like single
        // choice.
        NewAnswerActivity judge = answer("k01", "1", "3");
        tap(page(judge, 0), 1);
        assertEquals("错", NewAnswerActivity.data.get(0).getMyAnswer());
        assertEquals(1, current(judge));
        judge.finish();

        // Fill-in (type "4") shows one edit row per blank. Filling the second blank first must
        // land in slot 1 of the fill list, so each blank keeps its own slot whatever the typing
        // order.
        NewAnswerActivity fill = answer("k01", "2", "4");
        ListView blanks = page(fill, 0);
        assertEquals(2, blanks.getChildCount());
        ((EditText) blanks.getChildAt(1).findViewById(R.id.ed_option)).setText("2");
        assertEquals("2", NewAnswerActivity.data.get(0).getmFill().get(1));
        ((EditText) blanks.getChildAt(0).findViewById(R.id.ed_option)).setText("1");
        assertEquals(Arrays.asList("1", "2"), NewAnswerActivity.data.get(0).getmFill());
        fill.finish();

        // Essay (type "5"): the single edit box's text becomes the answer.
        NewAnswerActivity essay = answer("k01", "2", "5");
        ((EditText) page(essay, 0).getChildAt(0).findViewById(R.id.edit_content)).setText("切线的斜率");
        assertEquals("切线的斜率", NewAnswerActivity.data.get(0).getMyAnswer());
    }

    @Test
    public void collectUncollectAndDeleteInEachMode() throws Exception {
        NewAnswerActivity before = answer("k01", "1", "1");
        ((ViewPager) view(before, R.id.vp)).setCurrentItem(1);
        before.finish();
        // 第 1 题未收藏（上一屏停在已收藏的第 2 题）
        NewAnswerActivity practice = answer("k01", "1", "1");
        // A question the backend has not collected shows the collect label.
        assertEquals("收藏", text(practice, R.id.txt_collect));
        practice.findViewById(R.id.rv_collect).performClick();
        // The backend write and the label change are awaited separately, because the reply that
        // updates the label can come after the table has changed.
        await(() -> marked("collects", "q1"));
        await(() -> text(practice, R.id.txt_collect).equals("取消收藏"));
        practice.findViewById(R.id.rv_collect).performClick();
        await(() -> !marked("collects", "q1"));
        await(() -> text(practice, R.id.txt_collect).equals("收藏"));
        ((ViewPager) view(practice, R.id.vp)).setCurrentItem(2);
        practice.finish();

        // 错题本只有一题：删除后从错题本和列表中移除（上一屏停在第 3 题）
        NewAnswerActivity wrong = answer("k01", "3", "1");
        assertEquals(1, NewAnswerActivity.data.size());
        assertEquals("删除错题", text(wrong, R.id.txt_collect));
        wrong.findViewById(R.id.rv_collect).performClick();
        await(() -> !marked("wrongBook", "q3"));
        await(() -> ((View) view(wrong, R.id.rv_nodata)).getVisibility() == View.VISIBLE);
        wrong.finish();

        // Mode "2" lists collected essays. Its only item shows the uncollect label. Uncollecting
        // q11 empties the list, shows the no-data view and hides the bottom bar.
        NewAnswerActivity collected = answer("k01", "2", "5");
        assertEquals("取消收藏", text(collected, R.id.txt_collect));
        collected.findViewById(R.id.rv_collect).performClick();
        await(() -> !marked("collects", "q11"));
        await(() -> ((View) view(collected, R.id.rv_nodata)).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) view(collected, R.id.ll_answer_buttom)).getVisibility());
    }

    @Test
    public void mockExamMarksEachQuestionByItsOwnTypeAndEmptyTypeShowsEmptyView() throws Exception {
        // Course k03 has no judgement questions, so the screen shows its empty view.
        NewAnswerActivity none = answer("k03", "1", "3");
        assertEquals(View.VISIBLE, ((View) view(none, R.id.rv_nodata)).getVisibility());
        none.finish();

        // Mode "4" is a mock exam of eight questions of mixed types opened with question_type "1".
        // Each page must be marked by its own question's type.
        NewAnswerActivity exam = answer("k01", "4", "1");
        assertEquals(8, NewAnswerActivity.data.size());
        for (int i = 0; i < 8; i++) {
            ((ViewPager) view(exam, R.id.vp)).setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            String right = NewAnswerActivity.data.get(i).getAnswer();
            String type = NewAnswerActivity.data.get(i).getType();
            if (type.equals("3")) {
                // For a judgement question, correct answer "1" maps to the first option and
                // anything else to the second.
                tap(page(exam, i), right.equals("1") ? 0 : 1);
            } else {
                for (String letter : right.split(",")) {
                    // For a choice question, each letter of the comma-separated answer maps to an
                    // option index: "A,C" taps 0 then 2.
                    tap(page(exam, i), letter.charAt(0) - 'A');
                }
            }
        }
        exam.findViewById(R.id.tv_answer_commit).performClick();
        Intent report = shadowOf(exam).getNextStartedActivityForResult().intent;
        ResultReportActivity r = Robolectric.buildActivity(ResultReportActivity.class, report).setup().get();
        assertEquals("100", text(r, R.id.txt_grade));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After a perfect exam, and 500 ms for any backend writes, the wrong-book table still
        // holds one row.
        assertEquals(1, server.table("wrongBook").size());
    }

    /** A question of the older practice screens, answered with mine ("" when unanswered). */
    static PracticeEntity question(String id, String type, String answer, String mine) {
        // The title is the id wrapped in a paragraph tag. `mine` goes into both answer fields and
        // may be null, as the result-card test uses.
        PracticeEntity q = new PracticeEntity();
        q.id = id;
        q.type = type;
        q.title = "<p>" + id + "</p>";
        q.answer = answer;
        q.myAnswer = mine;
        q.stuChoose = mine;
        return q;
    }

    static ArrayList<AllDataEntity> paper(PracticeEntity... questions) {
        ArrayList<AllDataEntity> paper = new ArrayList<>();
        for (PracticeEntity q : questions) {
            // A new section starts whenever the type differs from the previous question's. Types
            // "1","4","4" give two sections, [r1] and [f1,f2]. Questions of one type that are not
            // adjacent end up in separate sections.
            if (paper.isEmpty() || !paper.get(paper.size() - 1).type.equals(q.type)) {
                paper.add(new AllDataEntity());
                paper.get(paper.size() - 1).type = q.type;
            }
            paper.get(paper.size() - 1).ltdata.add(q);
        }
        return paper;
    }

    /** The resource a cell's background was made from (a drawable, or the plain practice_cell colour). */
    static int background(View cell) {
        Drawable bg = cell.getBackground();
        if (bg instanceof ColorDrawable) {
            // A ColorDrawable is mapped back to the practice_cell colour id when its colour
            // matches, and to 0 for any other colour.
            return ((ColorDrawable) bg).getColor() == cell.getResources().getColor(R.color.practice_cell) ? R.color.practice_cell : 0;
        }
        // Any other background reports the drawable resource it was inflated from.
        return shadowOf(bg).getCreatedFromResId();
    }

    @Test
    public void olderPracticeKeepsAFourBlankAnswerAndStaysWhenTheCardIsLeft() throws Exception {
        // The older practice screen gets one fill-in question with a four-part answer "1,2,3,4",
        // with no answer yet, and card_type "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class)
                .putExtra("courseid", "k01").putExtra("type", "4").putExtra("question_type", "4")
                .putExtra("all_data", (Serializable) paper(question("f1", "4", "1,2,3,4", ""))).putExtra("card_type", "1");
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
        int[] blanks = {R.id.edit_content1, R.id.edit_content2, R.id.edit_content3, R.id.edit_content4};
        for (int i = 0; i < 4; i++) {
            ((EditText) view(practice, blanks[i])).setText(String.valueOf(i + 1));
        }
        // These two clicks open the answer card for a result. Cancelling that result must leave
        // the practice screen open.
        practice.findViewById(R.id.nav_option_img).performClick();
        practice.findViewById(R.id.rv_answer).performClick();
        Intent cardIntent = shadowOf(practice).getNextStartedActivityForResult().intent;
        shadowOf(practice).receiveResult(cardIntent, Activity.RESULT_CANCELED, null);
        assertFalse(practice.isFinishing());

        // The card is built from the practice screen's own intent. Confirming the submit dialog
        // must mark the four-blank answer typed above with the multisleright9 background.
        AllAnswerCardActivity card = Robolectric.buildActivity(AllAnswerCardActivity.class, cardIntent).setup().get();
        card.findViewById(R.id.btn_enter).performClick();
        ShellTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView full = view(card, R.id.rd_full_select);
        assertEquals(R.drawable.multisleright9, background(full.getChildAt(0).findViewById(R.id.rv_bg)));
    }

    @Test
    public void examResultCardShowsUnansweredLongBlanksAndUnscoredChoices() throws Exception {
        // The card reads these static totals. 90 of 150 gives the 60 percent progress asserted
        // below.
        TypeUtil.ALL_POINTS = "150";
        TypeUtil.STUDENT_ALL_POINTS = "90";
        PracticeEntity unscored = question("r1", "1", "A", "A");
        // An empty points value on a correct choice question must not stop the card from building.
        unscored.points = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllAnswerCardActivity.class)
                .putExtra("answerCard", (Serializable) paper(unscored, question("f1", "4", "1", null), question("f2", "4", "a,b,c,d,e", "a,b,c,d,e")))
                .putExtra("card_type", "2").putExtra("type", "5");
        AllAnswerCardActivity card = Robolectric.buildActivity(AllAnswerCardActivity.class, intent).setup().get();
        assertEquals(60, (int) ReflectionHelpers.getField(card.findViewById(R.id.cnp_citcleNumberProgress), "progress")); // 90 of 150
        ListView full = view(card, R.id.rd_full_select);
        // The full-answer list holds the two fill-in questions. f1 was left unanswered (null) and
        // shows empty text; f2's five blanks are shown numbered one after another.
        assertEquals("", ((TextView) full.getChildAt(0).findViewById(R.id.txt_answer)).getText().toString());
        assertEquals("1、a2、b3、c4、d5、e", ((TextView) full.getChildAt(1).findViewById(R.id.txt_answer)).getText().toString());
    }

    @Test
    public void answerCardsScoreAFullSetAt100AndRecycledCellsShowTheirOwnQuestion() throws Exception {
        // Three single-choice questions, each answered correctly, must score "100".
        Intent perfect = new Intent(RuntimeEnvironment.getApplication(), AnswerCardActivity.class).putExtra("type", "1").putExtra("card_type", "2")
                .putExtra("answerCard", new ArrayList<>(Arrays.asList(question("c1", "1", "A", "A"), question("c2", "1", "B", "B"), question("c3", "1", "C", "C"))));
        assertEquals("100", text(Robolectric.buildActivity(AnswerCardActivity.class, perfect).setup().get(), R.id.txt_grade));

        // 第 1 题答了，第 2 题没答：第 1 题的格子复用到第 2 题时不再带着第 1 题的答案和对错
        ArrayList<PracticeEntity> half = new ArrayList<>(Arrays.asList(question("c1", "1", "A", "A"), question("c2", "1", "B", "")));
        // The first intent has no type or card_type extras; the second has type "1" and card_type
        // "1". The same half-answered list is checked under both.
        Intent[] cards = {new Intent(RuntimeEnvironment.getApplication(), AnswerCardActivity.class).putExtra("answerCard", half),
                new Intent(RuntimeEnvironment.getApplication(), AnswerCardActivity.class).putExtra("answerCard", half).putExtra("type", "1").putExtra("card_type", "1")};
        for (Intent cardIntent : cards) {
            AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, cardIntent).setup().get();
            AdapterView<?> grid = view(card, R.id.rd_radio_select);
            // The row made for question 1 is passed back as the convertView for question 2. The
            // recycled cell must drop question 1's answer and colour and show the plain cell.
            View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
            assertEquals("", ((TextView) cell.findViewById(R.id.txt_answer)).getText().toString());
            assertEquals(R.color.practice_cell, background(cell.findViewById(R.id.rv_bg)));
        }

        // Only the first question is answered before commit. The report cell for question 3,
        // recycled from question 1's cell, must show the plain colour.
        NewAnswerActivity a = answer("k01", "1", "1");
        tap(page(a, 0), 1);
        a.findViewById(R.id.tv_answer_commit).performClick();
        ResultReportActivity r = Robolectric.buildActivity(ResultReportActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        AdapterView<?> numbers = view(r, R.id.rd_radio_select);
        View cell = numbers.getAdapter().getView(2, numbers.getAdapter().getView(0, null, numbers), numbers);
        assertEquals(R.color.practice_cell, background(cell.findViewById(R.id.gv_item_select)));
    }

    @Test
    public void optionImagesAreLaidOutAtTheirSizeOnceLoaded() throws Exception {
        // On course k03's third single-choice page, each of the first two options shows its image
        // as an ImageSpan in a TextView.
        NewAnswerActivity a = answer("k03", "1", "1");
        ((ViewPager) view(a, R.id.vp)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = page(a, 2);
        for (int i = 0; i < 2; i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.web_view);
            Drawable image = ((Spanned) option.getText()).getSpans(0, option.getText().length(), ImageSpan.class)[0].getDrawable();
            // The drawable has zero height until its image loads. The idle after that lets the
            // text be laid out again so its height can match the image's.
            await(() -> image.getBounds().height() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(image.getBounds().height(), option.getLayout().getHeight());
        }
    }
}
