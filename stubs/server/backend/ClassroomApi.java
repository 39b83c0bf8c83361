package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in endpoints for the classroom: a task's resource tree, course discussions (likes,
 * threads and replies, newest first), notes (plain JSON, query arguments or multipart forms), the inbox, and the
 * older screens' knowledge tags, note adding and unread count.
 */
class ClassroomApi {
    static final int DISCUSS_PAGE = 10;
    static final int REPLY_PAGE = 10;
    static final int NOTE_PAGE = 10;

    static void register(StubServer s) {
        s.load("classroom.json");
        s.route("course/resource", call -> {
            String taskId = call.str("taskId");
            if (s.find("courses", "taskId", String.valueOf(taskId)) == null) {
                return StubServer.fail("任务不存在");
            }
            JsonArray tree = new JsonArray();
            for (JsonElement e : s.table("resources")) {
                if (e.getAsJsonObject().get("taskId").getAsString().equals(taskId)) {
                    tree.add(e);
                }
            }
            return StubServer.ok(tree);
        });

        s.route("course/discuss/list", call -> {
            String studentId = call.str("studentId");
            if (s.student(studentId) == null || s.find("courses", "courseId", String.valueOf(call.str("courseId"))) == null) {
                return StubServer.fail("课程或学生不存在");
            }
            JsonArray rows = new JsonArray();
            JsonArray all = s.table("discussions");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject d = all.get(i).getAsJsonObject();
                if (d.get("courseId").getAsString().equals(call.str("courseId"))) {
                    JsonArray likes = d.getAsJsonArray("likes");
                    JsonObject row = new JsonObject();
                    row.addProperty("id", d.get("id").getAsString());
                    row.addProperty("content", d.get("content").getAsString());
                    row.addProperty("date", d.get("date").getAsString());
                    row.addProperty("byName", d.get("byName").getAsString());
                    row.addProperty("likeNum", String.valueOf(likes.size()));
                    row.addProperty("replyNum", String.valueOf(d.getAsJsonArray("replies").size()));
                    row.addProperty("hasLike", likes.contains(new JsonPrimitive(studentId)) ? "1" : "0");
                    rows.add(row);
                }
            }
            return paged(rows, call.num("pageNo", 1), DISCUSS_PAGE);
        });
        s.route("course/discuss/like", call -> {
            JsonObject d = s.find("discussions", "id", String.valueOf(call.str("discussId")));
            JsonObject st = s.student(call.str("studentId"));
            if (d == null || st == null) {
                return StubServer.fail("讨论或学生不存在");
            }
            JsonArray likes = d.getAsJsonArray("likes");
            if (likes.contains(st.get("studentId"))) {
                return StubServer.fail("已经点过赞了");
            }
            likes.add(st.get("studentId"));
            return StubServer.ok("点赞成功", new JsonPrimitive(likes.size()));
        });
        s.route("course/discuss/add", call -> {
            JsonObject st = s.student(call.str("studentId"));
            String courseId = call.str("courseId");
            if (st == null || s.find("courses", "courseId", String.valueOf(courseId)) == null) {
                return StubServer.fail("课程或学生不存在");
            }
            if (isEmpty(call.str("content"))) {
                return StubServer.fail("内容不能为空");
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", "d" + (s.table("discussions").size() + 1));
            d.addProperty("courseId", courseId);
            d.addProperty("content", call.str("content"));
            d.addProperty("date", StubServer.now());
            d.addProperty("studentId", st.get("studentId").getAsString());
            d.addProperty("byName", st.get("name").getAsString());
            d.add("likes", new JsonArray());
            d.add("replies", new JsonArray());
            s.table("discussions").add(d);
            return StubServer.ok("发布成功", d);
        });
        s.route("course/discuss/replyList", call -> {
            JsonObject d = s.find("discussions", "id", String.valueOf(call.str("discussId")));
            if (d == null) {
                return StubServer.fail("讨论不存在");
            }
            JsonArray rows = new JsonArray();
            JsonArray replies = d.getAsJsonArray("replies");
            for (int i = replies.size() - 1; i >= 0; i--) {
                JsonObject r = replies.get(i).getAsJsonObject().deepCopy();
                r.remove("studentId");
                rows.add(r);
            }
            return paged(rows, call.num("pageNo", 1), REPLY_PAGE);
        });
        s.route("course/discuss/addReply", call -> {
            JsonObject d = s.find("discussions", "id", String.valueOf(call.str("discussId")));
            JsonObject st = s.student(call.str("studentId"));
            if (d == null || st == null) {
                return StubServer.fail("讨论或学生不存在");
            }
            if (isEmpty(call.str("content"))) {
                return StubServer.fail("内容不能为空");
            }
            JsonObject r = new JsonObject();
            r.addProperty("date", StubServer.now());
            r.addProperty("studentId", st.get("studentId").getAsString());
            r.addProperty("byName", st.get("name").getAsString());
            r.addProperty("content", call.str("content"));
            d.getAsJsonArray("replies").add(r);
            return StubServer.ok("回复成功", r);
        });

        s.route("message/list", call -> {
            if (s.student(call.str("studentId")) == null) {
                return StubServer.fail("学生不存在");
            }
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("studentId").getAsString().equals(call.str("studentId"))) {
                    JsonObject row = m.deepCopy();
                    row.remove("studentId");
                    mine.add(row);
                }
            }
            return StubServer.ok(mine);
        });
        s.route("message/read", call -> {
            JsonObject m = s.find("messages", "id", String.valueOf(call.str("messageId")));
            if (m == null || !m.get("studentId").getAsString().equals(call.str("studentId"))) {
                return StubServer.fail("消息不存在");
            }
            m.addProperty("isRead", "1");
            return StubServer.ok("已读", null);
        });
        s.route("message/unReadNo", call -> {
            String stuId = call.str("stuId");
            if (s.student(stuId) == null) {
                return StubServer.fail("学生不存在");
            }
            int n = 0;
            for (JsonElement e : s.table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("studentId").getAsString().equals(stuId) && m.get("isRead").getAsString().equals("0")) {
                    n++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("unReadNo", String.valueOf(n));
            return StubServer.ok(data);
        });

        // Notes: plain JSON replies; the list takes query arguments, the rest multipart forms.
        s.route("note/findNoteList", call -> {
            String studentId = call.str("studentId");
            String courseId = call.str("courseId");
            int type = call.num("type", 0);
            if (s.student(studentId) == null || s.find("courses", "courseId", String.valueOf(courseId)) == null) {
                return StubServer.fail("课程或学生不存在").plain();
            }
            JsonArray rows = new JsonArray();
            JsonArray all = s.table("notes");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject n = all.get(i).getAsJsonObject();
                JsonArray collectors = n.getAsJsonArray("collectors");
                boolean mine = n.get("studentId").getAsString().equals(studentId);
                boolean collected = collectors.contains(new JsonPrimitive(studentId));
                if (!n.get("courseId").getAsString().equals(courseId)
                        || (type == 1 && !mine) || (type == 2 && !collected)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "byname", "date", "content"}) {
                    row.add(k, n.get(k));
                }
                row.addProperty("nameClass", className(s, n.get("studentId").getAsString()));
                row.add("imgList", n.get("imgList"));
                row.add("score", n.get("score"));
                row.addProperty("collect", collectors.size());
                row.addProperty("hasCollect", collected);
                rows.add(row);
            }
            JsonObject page = StubServer.page(rows, call.num("pageNo", 1), NOTE_PAGE).envelope;
            JsonObject data = new JsonObject();
            data.add("allPage", page.get("totalPages"));
            data.add("options", page.get("data"));
            return StubServer.ok(data).plain();
        });
        s.route("note/collectionNote", call -> collect(s, form(call), true).plain());
        s.route("note/cancelCollection", call -> collect(s, form(call), false).plain());
        s.route("note/saveNote", call -> {
            Map<String, String> f = form(call);
            JsonObject st = s.student(f.get("studentId"));
            if (st == null || s.find("courses", "courseId", String.valueOf(f.get("courseId"))) == null) {
                return StubServer.fail("课程或学生不存在").plain();
            }
            if (isEmpty(f.get("content"))) {
                return StubServer.fail("笔记内容不能为空").plain();
            }
            return StubServer.ok("保存成功", addNote(s, st, f.get("courseId"), f.get("content"))).plain();
        });

        // The older screens (okhttp stack, DES both ways).
        s.route("knowledgeTagFront/findKnowledgeTag", call -> {
            if (s.student(call.str("stuId")) == null || s.find("courses", "courseId", String.valueOf(call.str("courseId"))) == null) {
                return StubServer.fail("课程或学生不存在");
            }
            JsonArray tags = new JsonArray();
            for (JsonElement e : s.table("knowledgeTags")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("courseId").getAsString().equals(call.str("courseId"))) {
                    JsonObject row = t.deepCopy();
                    row.remove("courseId");
                    tags.add(row);
                }
            }
            return StubServer.ok(tags);
        });
        s.route("stuTaskNoteFront/addStuTaskNote", call -> {
            JsonObject st = s.student(call.str("stuId"));
            if (st == null || s.find("courses", "courseId", String.valueOf(call.str("courseId"))) == null) {
                return StubServer.fail("课程或学生不存在");
            }
            if (isEmpty(call.str("noteInfo"))) {
                return StubServer.fail("笔记内容不能为空");
            }
            addNote(s, st, call.str("courseId"), call.str("noteInfo"));
            return StubServer.ok("添加成功", null);
        });
    }

    private static StubServer.Reply collect(StubServer s, Map<String, String> f, boolean add) {
        JsonObject n = s.find("notes", "id", String.valueOf(f.get("courseNoteId")));
        JsonObject st = s.student(f.get("studentId"));
        if (n == null || st == null) {
            return StubServer.fail("笔记或学生不存在");
        }
        JsonArray collectors = n.getAsJsonArray("collectors");
        boolean has = collectors.contains(st.get("studentId"));
        if (add == has) {
            return StubServer.fail(add ? "已经收藏过了" : "尚未收藏");
        }
        if (add) {
            collectors.add(st.get("studentId"));
        } else {
            collectors.remove(st.get("studentId"));
        }
        return StubServer.ok(add ? "收藏成功" : "已取消收藏", new JsonPrimitive(collectors.size()));
    }

    private static JsonObject addNote(StubServer s, JsonObject st, String courseId, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "n" + (s.table("notes").size() + 1));
        n.addProperty("courseId", courseId);
        n.addProperty("studentId", st.get("studentId").getAsString());
        n.addProperty("byname", st.get("name").getAsString());
        n.addProperty("date", StubServer.now());
        n.addProperty("content", content);
        n.add("imgList", new JsonArray());
        n.addProperty("score", 0);
        n.add("collectors", new JsonArray());
        s.table("notes").add(n);
        return n;
    }

    /** One page with the page count under both keys the callers read. */
    private static StubServer.Reply paged(JsonArray rows, int pageNo, int size) {
        StubServer.Reply r = StubServer.page(rows, pageNo, size);
        return r.with("totalPage", r.envelope.get("totalPages"));
    }

    private static String className(StubServer s, String studentId) {
        JsonElement name = s.db.getAsJsonObject("classNames").get(s.student(studentId).get("classId").getAsString());
        return name == null ? "" : name.getAsString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The fields of a multipart/form-data body (else the query and url-encoded form). */
    static Map<String, String> form(StubServer.Call call) {
        Map<String, String> f = new HashMap<>(call.query);
        for (StubServer.Part part : call.parts()) {
            f.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
        }
        return f;
    }
}
