package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in endpoints for the student account: login, and the app's version check
 * ("version/isUpdate" answers the latest version from the seed; "stub/setVersion" changes it).
 */
class AccountApi {
    static void register(StubServer s) {
        s.load("account.json");
        s.route("login", call -> {
            JsonObject student = s.find("students", "loginName", String.valueOf(call.str("loginName")));
            if (student == null) {
                return StubServer.fail("账号不存在");
            }
            if (!student.get("password").getAsString().equals(call.str("password"))) {
                return StubServer.fail("密码错误");
            }
            JsonObject user = student.deepCopy();
            user.remove("password");
            return StubServer.ok("登录成功", user);
        });
        s.route("version/isUpdate", call -> {
            JsonObject latest = s.db.getAsJsonObject("appVersion");
            if (!latest.get("appId").getAsString().equals(call.str("appId"))) {
                return StubServer.fail("应用不存在");
            }
            return StubServer.ok(latest.deepCopy());
        });
        s.route("stub/setVersion", call -> {
            JsonObject latest = s.db.getAsJsonObject("appVersion");
            String style = call.str("updateStyle");
            int version = call.num("version", -1);
            if (version < 1 || (style != null && !style.matches("[123]"))) {
                return StubServer.fail("版本号或升级方式有误");
            }
            latest.addProperty("version", version);
            if (style != null) {
                latest.addProperty("updateStyle", style);
            }
            if (call.str("content") != null) {
                latest.addProperty("content", call.str("content"));
            }
            return StubServer.ok(latest.deepCopy());
        });
    }
}
