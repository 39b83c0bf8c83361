package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in endpoints for the personal centre: assessment results and score bands (computed from
 * the papers' scores), change password, feedback, timetable.
 */
class PersonalApi {
    /** Score bands: name, lowest score, highest score (exclusive, except the last). */
    private static final String[] BANDS = {"0-60", "60-70", "70-85", "85-100"};
    private static final int[] BOUNDS = {0, 60, 70, 85, 101};

    static void register(StubServer s) {
        s.load("personal.json");
        s.route("stuPaperFront/stuTaskPointsList", call -> {
            List<JsonObject> papers = new ArrayList<>();
            StubServer.Reply refused = papers(s, call, papers);
            if (refused != null) {
                return refused;
            }
            String stuId = call.str("stuid");
            JsonArray rows = new JsonArray();
            int previousRank = 0;
            for (JsonObject paper : papers) { // oldest first, so the change is against the one before
                JsonObject scores = paper.getAsJsonObject("scores");
                int mine = scores.get(stuId).getAsInt();
                int rank = 1;
                for (String other : scores.keySet()) {
                    if (scores.get(other).getAsInt() > mine) {
                        rank++;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("name", paper.get("name").getAsString());
                row.addProperty("points", String.valueOf(mine));
                row.addProperty("runk", String.valueOf(rank));
                row.addProperty("upDown", String.valueOf(previousRank == 0 ? 0 : previousRank - rank));
                previousRank = rank;
                JsonArray withNewest = new JsonArray();
                withNewest.add(row);
                withNewest.addAll(rows);
                rows = withNewest;
            }
            return StubServer.page(rows, call.num("pageNo", 1), call.num("pageSize", 20));
        });
        s.route("stuPaperFront/getStuPaperPointsList", call -> {
            List<JsonObject> papers = new ArrayList<>();
            StubServer.Reply refused = papers(s, call, papers);
            if (refused != null) {
                return refused;
            }
            int[] counts = new int[BANDS.length];
            for (JsonObject paper : papers) {
                int score = paper.getAsJsonObject("scores").get(call.str("stuid")).getAsInt();
                for (int b = 0; b < BANDS.length; b++) {
                    if (score >= BOUNDS[b] && score < BOUNDS[b + 1]) {
                        counts[b]++;
                    }
                }
            }
            JsonArray bands = new JsonArray();
            for (int b = 0; b < BANDS.length && !papers.isEmpty(); b++) {
                JsonObject band = new JsonObject();
                band.addProperty("name", BANDS[b]);
                band.addProperty("points", String.format("%.1f", counts[b] * 100f / papers.size()));
                bands.add(band);
            }
            return StubServer.ok(bands);
        });
        s.route("editPassword", call -> {
            JsonObject student = s.student(call.str("studentId"));
            if (student == null) {
                return StubServer.fail("学生不存在");
            }
            if (!student.get("password").getAsString().equals(call.str("oldPassword"))) {
                return StubServer.fail("原密码错误");
            }
            String password = call.str("newPassword");
            if (password == null || password.length() < 6 || password.length() > 12) {
                return StubServer.fail("新密码长度须为6-12位");
            }
            student.addProperty("password", password);
            return StubServer.ok("修改成功", null);
        });
        s.route("opinionFront/addOpinion", call -> {
            if (s.student(call.str("userid")) == null) {
                return StubServer.fail("用户不存在");
            }
            String content = call.str("content");
            if (content == null || content.trim().isEmpty() || content.length() > 200) {
                return StubServer.fail("反馈内容须为1-200字");
            }
            JsonObject opinion = new JsonObject();
            opinion.addProperty("userid", call.str("userid"));
            opinion.addProperty("content", content);
            opinion.addProperty("createDate", StubServer.now());
            s.table("opinions").add(opinion);
            return StubServer.ok("感谢您的反馈", null);
        });
        s.route("timetable/findStudentTimetableBystuId", call -> {
            JsonObject student = s.student(call.str("studentId"));
            if (student == null) {
                return StubServer.fail("学生不存在");
            }
            JsonArray lessons = new JsonArray();
            for (JsonElement e : s.table("timetable")) {
                if (e.getAsJsonObject().get("classId").equals(student.get("classId"))) {
                    lessons.add(e);
                }
            }
            return StubServer.ok(lessons);
        });
    }

    /**
     * The papers of course "cid" that student "stuid" sat, oldest first, into the list; a refusal
     * when the student or the course is unknown.
     */
    private static StubServer.Reply papers(StubServer s, StubServer.Call call, List<JsonObject> out) {
        String stuId = String.valueOf(call.str("stuid"));
        if (s.student(stuId) == null) {
            return StubServer.fail("学生不存在");
        }
        String cid = call.str("cid");
        if (cid == null || cid.isEmpty()) {
            return StubServer.fail("请先选择课程");
        }
        if (s.find("courses", "courseId", cid) == null) {
            return StubServer.fail("课程不存在");
        }
        for (JsonElement e : s.table("papers")) {
            JsonObject paper = e.getAsJsonObject();
            if (paper.get("courseId").getAsString().equals(cid) && paper.getAsJsonObject("scores").has(stuId)) {
                out.add(paper);
            }
        }
        out.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        return null;
    }
}
