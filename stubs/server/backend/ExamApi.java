package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in endpoints for exams: the class's exam list by course (paged, totalPage), one exam's
 * paper with the student's earlier answers, submitting the answers (stored; once submitted the
 * paper says isSumbit "1"), and uploading attachments for short answers (multipart, served back
 * under /files/). Exams, their questions (table examQuestions, ids e1..) and submissions come from
 * data/exam.json.
 */
class ExamApi {
    static final int PAGE_SIZE = 10;
    /** The file types the app's picker offers; anything else is refused. */
    static final List<String> UPLOAD_TYPES = Arrays.asList("png", "doc", "mp3", "txt", "mp4", "pdf", "ppt");
    static final int UPLOAD_MAX = 10 * 1024 * 1024;

    static void register(StubServer s) {
        s.load("exam.json");
        s.route("exam/examList", call -> {
            JsonObject student = s.student(call.str("studentId"));
            if (student == null) {
                return StubServer.fail("学生不存在");
            }
            String courseId = call.str("courseId") == null ? "" : call.str("courseId");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("exams")) {
                JsonObject exam = e.getAsJsonObject();
                if (exam.get("classId").equals(student.get("classId"))
                        && (courseId.isEmpty() || exam.get("courseId").getAsString().equals(courseId))) {
                    JsonObject row = exam.deepCopy();
                    row.remove("questionIds");
                    list.add(row);
                }
            }
            StubServer.Reply reply = StubServer.page(list, call.num("pageNo", 1), PAGE_SIZE);
            return reply.with("totalPage", reply.envelope.get("totalPages"));
        });
        s.route("exam/examInfo", call -> {
            String studentId = call.str("studentId");
            JsonObject exam = examOf(s, studentId, call.str("examId"));
            if (exam == null) {
                return StubServer.fail("考核不存在");
            }
            JsonObject submit = submitOf(s, studentId, exam.get("id").getAsString());
            JsonArray questions = new JsonArray();
            for (JsonElement id : exam.getAsJsonArray("questionIds")) {
                JsonObject q = s.find("examQuestions", "id", id.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("questionId", q.get("id").getAsString());
                item.add("type", q.get("type"));
                item.add("title", q.get("title"));
                item.add("choiceOption", q.get("choiceOption"));
                item.add("fillNum", q.get("fillNum"));
                item.addProperty("hasAt", "0");
                JsonObject answer = submit == null ? null : answerOf(submit, q.get("id").getAsString());
                if (answer != null && q.get("fillNum").getAsInt() == 0) {
                    if (answer.has("answer")) {
                        item.add("studentAnswer", answer.get("answer"));
                    }
                    if (answer.get("atUrl").isJsonArray() && answer.getAsJsonArray("atUrl").size() > 0) {
                        JsonArray names = new JsonArray();
                        JsonArray urls = new JsonArray();
                        JsonArray types = new JsonArray();
                        for (JsonElement f : answer.getAsJsonArray("atUrl")) {
                            names.add(f.getAsJsonObject().get("name"));
                            urls.add(f.getAsJsonObject().get("url"));
                            types.add(f.getAsJsonObject().get("type"));
                        }
                        item.addProperty("hasAt", "1");
                        item.add("fileName", names);
                        item.add("fileUrl", urls);
                        item.add("fileType", types);
                    }
                }
                questions.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("examId", exam.get("id"));
            data.addProperty("isSumbit", submit == null ? "0" : "1");
            data.add("questionList", questions);
            return StubServer.ok(data);
        });
        s.route("exam/examSubmit", call -> {
            String studentId = call.str("studentId");
            JsonObject exam = examOf(s, studentId, call.str("examId"));
            if (exam == null) {
                return StubServer.fail("考核不存在");
            }
            if ("1".equals(exam.get("status").getAsString())) {
                return StubServer.fail("考核已结束");
            }
            if (submitOf(s, studentId, exam.get("id").getAsString()) != null) {
                return StubServer.fail("已提交，不能重复提交");
            }
            JsonElement answers = call.params.get("answer");
            if (answers == null || !answers.isJsonArray()) {
                return StubServer.fail("答案格式有误");
            }
            for (JsonElement a : answers.getAsJsonArray()) {
                JsonElement qid = a.isJsonObject() ? a.getAsJsonObject().get("questionId") : null;
                if (qid == null || !exam.getAsJsonArray("questionIds").contains(qid)) {
                    return StubServer.fail("题目不属于该考核");
                }
            }
            JsonObject submit = new JsonObject();
            submit.addProperty("studentId", studentId);
            submit.add("examId", exam.get("id"));
            submit.add("answer", answers);
            s.table("examSubmits").add(submit);
            return StubServer.ok("提交成功", null);
        });
        s.route("exam/upload", call -> {
            List<StubServer.Part> parts = new ArrayList<>();
            for (StubServer.Part part : call.parts()) {
                if (part.fileName != null) {
                    parts.add(part);
                }
            }
            if (parts.isEmpty()) {
                return StubServer.fail("请选择要上传的文件");
            }
            for (StubServer.Part p : parts) {
                String name = p.fileName;
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
                if (!UPLOAD_TYPES.contains(ext)) {
                    return StubServer.fail("不支持的文件类型：" + name);
                }
                if (p.bytes.length == 0 || p.bytes.length > UPLOAD_MAX) {
                    return StubServer.fail("文件为空或过大：" + name);
                }
            }
            JsonArray data = new JsonArray();
            for (StubServer.Part p : parts) {
                String stored = "up" + (s.uploads.size() + 1) + "_" + p.fileName.replaceAll("[^\\w.\\-]", "_");
                s.uploads.put(stored, p.bytes);
                JsonObject f = new JsonObject();
                f.addProperty("name", p.fileName);
                f.addProperty("url", "http://learning.example:8080/files/" + stored);
                f.addProperty("type", p.fileName.substring(p.fileName.lastIndexOf('.') + 1).toLowerCase());
                data.add(f);
            }
            return StubServer.ok("上传成功", data);
        });
    }

    /** The exam, when it exists and belongs to the student's class; else null. */
    static JsonObject examOf(StubServer s, String studentId, String examId) {
        JsonObject student = s.student(studentId);
        JsonObject exam = s.find("exams", "id", String.valueOf(examId));
        return student == null || exam == null || !exam.get("classId").equals(student.get("classId")) ? null : exam;
    }

    static JsonObject submitOf(StubServer s, String studentId, String examId) {
        for (JsonElement e : s.table("examSubmits")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("studentId").getAsString().equals(studentId) && o.get("examId").getAsString().equals(examId)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject answerOf(JsonObject submit, String questionId) {
        for (JsonElement a : submit.getAsJsonArray("answer")) {
            if (a.getAsJsonObject().get("questionId").getAsString().equals(questionId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }
}
