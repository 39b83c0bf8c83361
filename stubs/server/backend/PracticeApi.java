package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stand-in endpoints for practice by question type: a course's questions of one type (smart
 * practice), a random mock exam, and each student's collected list and wrong-book, changed by
 * the collect and wrong-book calls. Questions come from practiceQuestions (ids q1..) and, when
 * the exam data is loaded, examQuestions (ids e1..), so the exam screens collect through the
 * same calls.
 */
class PracticeApi {
    /** Questions drawn for one random mock exam. */
    static final int EXAM_SIZE = 10;
    static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.load("practice.json");
        s.route("exam/smartTest", call -> {
            String refused = checkCourse(s, call);
            if (refused != null) {
                return StubServer.fail(refused);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("practiceQuestions")) {
                JsonObject q = e.getAsJsonObject();
                if (matches(q, call.str("courseId"), call.str("type"))) {
                    list.add(reply(s, q, call.str("studentId")));
                }
            }
            return StubServer.ok(list);
        });
        s.route("exam/collect", call -> mine(s, call, "collects"));
        s.route("exam/wrong", call -> mine(s, call, "wrongBook"));
        s.route("exam/randomExam", call -> {
            String refused = checkCourse(s, call);
            if (refused != null) {
                return StubServer.fail(refused);
            }
            // 随机模考只抽客观题（单选、多选、判断）
            List<JsonObject> pool = new ArrayList<>();
            for (JsonElement e : s.table("practiceQuestions")) {
                JsonObject q = e.getAsJsonObject();
                if (matches(q, call.str("courseId"), null) && "123".contains(q.get("type").getAsString())) {
                    pool.add(q);
                }
            }
            Collections.shuffle(pool, RANDOM);
            JsonArray list = new JsonArray();
            for (JsonObject q : pool.subList(0, Math.min(EXAM_SIZE, pool.size()))) {
                list.add(reply(s, q, call.str("studentId")));
            }
            return StubServer.ok(list);
        });
        s.route("exam/addCollect", call -> {
            String refused = checkQuestions(s, call);
            if (refused != null) {
                return StubServer.fail(refused);
            }
            if (has(s, "collects", call.str("studentId"), call.str("questionId"))) {
                return StubServer.fail("已收藏过该题");
            }
            add(s, "collects", call.str("studentId"), call.str("questionId"));
            return StubServer.ok("收藏成功", null);
        });
        s.route("exam/deleteCollect", call -> remove(s, call, "collects", "未收藏该题"));
        s.route("exam/addWrong", call -> {
            String refused = checkQuestions(s, call);
            if (refused != null) {
                return StubServer.fail(refused);
            }
            for (String id : call.str("questionId").split(",")) {
                if (!has(s, "wrongBook", call.str("studentId"), id)) {
                    add(s, "wrongBook", call.str("studentId"), id);
                }
            }
            return StubServer.ok("已加入错题本", null);
        });
        s.route("exam/deleteWrong", call -> remove(s, call, "wrongBook", "错题本中没有该题"));
    }

    /** The student's collected or wrong questions of a course and type, one page of 20. */
    private static StubServer.Reply mine(StubServer s, StubServer.Call call, String table) {
        String refused = checkCourse(s, call);
        if (refused != null) {
            return StubServer.fail(refused);
        }
        String studentId = call.str("studentId");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonObject mark = e.getAsJsonObject();
            if (!mark.get("studentId").getAsString().equals(studentId)) {
                continue;
            }
            JsonObject q = question(s, mark.get("questionId").getAsString());
            if (q != null && matches(q, call.str("courseId"), call.str("type"))) {
                list.add(reply(s, q, studentId));
            }
        }
        return StubServer.page(list, call.num("pageNo", 1), 20);
    }

    private static StubServer.Reply remove(StubServer s, StubServer.Call call, String table, String absent) {
        String refused = checkQuestions(s, call);
        if (refused != null) {
            return StubServer.fail(refused);
        }
        JsonArray rows = s.table(table);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject mark = rows.get(i).getAsJsonObject();
            if (mark.get("studentId").getAsString().equals(call.str("studentId"))
                    && mark.get("questionId").getAsString().equals(call.str("questionId"))) {
                rows.remove(i);
                return StubServer.ok("删除成功", null);
            }
        }
        return StubServer.fail(absent);
    }

    /** A refusal message for an unknown student or course, else null. */
    private static String checkCourse(StubServer s, StubServer.Call call) {
        if (s.student(call.str("studentId")) == null) {
            return "学生不存在";
        }
        if (s.find("courses", "courseId", String.valueOf(call.str("courseId"))) == null) {
            return "课程不存在";
        }
        return null;
    }

    /** A refusal message for an unknown student or any unknown id in "questionId" (comma list). */
    private static String checkQuestions(StubServer s, StubServer.Call call) {
        if (s.student(call.str("studentId")) == null) {
            return "学生不存在";
        }
        String ids = call.str("questionId");
        if (ids == null || ids.isEmpty()) {
            return "题目不存在";
        }
        for (String id : ids.split(",")) {
            if (question(s, id) == null) {
                return "题目不存在: " + id;
            }
        }
        return null;
    }

    /** A question from the practice table or, if loaded, the exam table. */
    private static JsonObject question(StubServer s, String id) {
        JsonObject q = s.find("practiceQuestions", "id", id);
        if (q == null && s.db.has("examQuestions")) {
            q = s.find("examQuestions", "id", id);
        }
        return q;
    }

    private static boolean matches(JsonObject q, String courseId, String type) {
        return q.has("courseId") && q.get("courseId").getAsString().equals(courseId)
                && (type == null || q.get("type").getAsString().equals(type));
    }

    private static boolean has(StubServer s, String table, String studentId, String questionId) {
        for (JsonElement e : s.table(table)) {
            JsonObject mark = e.getAsJsonObject();
            if (mark.get("studentId").getAsString().equals(studentId)
                    && mark.get("questionId").getAsString().equals(questionId)) {
                return true;
            }
        }
        return false;
    }

    private static void add(StubServer s, String table, String studentId, String questionId) {
        JsonObject mark = new JsonObject();
        mark.addProperty("studentId", studentId);
        mark.addProperty("questionId", questionId);
        s.table(table).add(mark);
    }

    /** The question as the app reads it, with this student's collect flag. */
    private static JsonObject reply(StubServer s, JsonObject q, String studentId) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "type", "title", "choiceOption", "answer", "fillNum"}) {
            if (q.has(key)) {
                o.add(key, q.get(key));
            }
        }
        o.addProperty("collectFlag", has(s, "collects", studentId, q.get("id").getAsString()) ? "1" : "0");
        return o;
    }
}
