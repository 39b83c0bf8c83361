package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in endpoints for the nine-type personality test (plain JSON, no DES): the questions
 * (two statements each, valued "A".."I") and the description of one type (1..9): content, wing
 * (flankContent) and subtype (subContent). Seeded from data/psy.json.
 */
class PsyApi {
    static void register(StubServer s) {
        s.load("psy.json");
        s.route("stuApp/questionPsychoTestFront/questionShowList", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("allCount", s.table("psyQuestions").size());
            data.add("details", s.table("psyQuestions"));
            return StubServer.ok(data).plain();
        });
        s.route("stuApp/questionPsychoTestFront/result", call -> {
            JsonObject type = s.find("psyTypes", "type", String.valueOf(call.str("type")));
            if (type == null) {
                return StubServer.fail("类型不存在").plain();
            }
            JsonObject data = new JsonObject();
            data.add("content", type.get("content"));
            data.add("flankContent", type.get("flankContent"));
            data.add("subContent", type.get("subContent"));
            return StubServer.ok(data).plain();
        });
    }
}
