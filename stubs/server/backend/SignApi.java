package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * Stand-in endpoints for class sign-in: sign sessions that a teacher opens ("stub/openSign",
 * which also pushes the session to the class's students), the allow check, signing in, and the
 * student's sign records.
 */
class SignApi {
    static void register(StubServer s) {
        s.load("sign.json");
        s.route("stub/openSign", call -> {
            String classId = call.str("classId");
            JsonObject session = new JsonObject();
            session.addProperty("signId", "sg" + (s.table("signSessions").size() + 1));
            session.addProperty("classId", classId);
            session.addProperty("courseName", call.str("courseName"));
            session.addProperty("open", true);
            session.add("signedStudents", new JsonArray());
            s.table("signSessions").add(session);
            JsonObject push = new JsonObject();
            push.addProperty("type", "sign");
            push.addProperty("signed", session.get("signId").getAsString());
            for (JsonElement e : s.table("students")) {
                JsonObject st = e.getAsJsonObject();
                if (st.get("classId").getAsString().equals(classId)) {
                    s.push(st.get("studentId").getAsString(), push.toString());
                }
            }
            return StubServer.ok(session);
        });
        s.route("stuSignRecordsFront/allowSign", call -> {
            JsonObject[] found = openSession(s, call);
            return found[1] != null ? StubServer.fail(found[1].get("msg").getAsString())
                    : StubServer.ok("可以签到", found[0]);
        });
        s.route("signed", call -> {
            JsonObject[] found = openSession(s, call);
            if (found[1] != null) {
                return StubServer.fail(found[1].get("msg").getAsString());
            }
            JsonObject session = found[0];
            String studentId = call.str("studentId");
            session.getAsJsonArray("signedStudents").add(studentId);
            JsonObject record = new JsonObject();
            record.addProperty("stuId", studentId);
            record.addProperty("classId", session.get("classId").getAsString());
            record.addProperty("courseName", session.get("courseName").getAsString());
            record.addProperty("createDate", StubServer.now());
            record.addProperty("isSign", "1");
            JsonArray records = s.table("signRecords");
            JsonArray updated = new JsonArray();
            updated.add(record);
            updated.addAll(records);
            s.db.add("signRecords", updated);
            return StubServer.ok("签到成功", record);
        });
        s.route("stuSignRecordsFront/findStuSignRecordsList", call -> {
            String stuId = call.str("stuId");
            if (s.student(stuId) == null) {
                return StubServer.fail("学生不存在");
            }
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.table("signRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("stuId").getAsString().equals(stuId)) {
                    mine.add(r);
                }
            }
            return StubServer.page(mine, call.num("pageNo", 1), call.num("pageSize", 20));
        });
    }

    /**
     * The student's open session ({session, null}), or {null, refusal} when the student is
     * unknown, no session is open for the class (or not the one asked for), or already signed.
     */
    private static JsonObject[] openSession(StubServer s, StubServer.Call call) {
        JsonObject student = s.student(call.str("studentId"));
        if (student == null) {
            return refuse("学生不存在");
        }
        String signId = call.str("signId");
        for (JsonElement e : s.table("signSessions")) {
            JsonObject session = e.getAsJsonObject();
            boolean mine = session.get("classId").getAsString().equals(student.get("classId").getAsString());
            if (mine && session.get("open").getAsBoolean()
                    && (signId == null || signId.equals(session.get("signId").getAsString()))) {
                if (session.getAsJsonArray("signedStudents").contains(student.get("studentId"))) {
                    return refuse("已签到，请勿重复签到");
                }
                return new JsonObject[]{session, null};
            }
        }
        return refuse("当前没有进行中的签到");
    }

    private static JsonObject[] refuse(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return new JsonObject[]{null, o};
    }
}
