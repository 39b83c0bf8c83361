package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in endpoints for class sign-in: the student's sign records. */
class SignApi {
    static void register(StubServer s) {
        s.load("sign.json");
        s.route("stuSignRecordsFront/findStuSignRecordsList", call -> {
            String stuId = call.str("stuId");
            if (s.find("students", "studentId", String.valueOf(stuId)) == null) {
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
}
