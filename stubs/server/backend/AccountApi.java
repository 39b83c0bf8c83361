package backend;

import com.google.gson.JsonObject;

/** Stand-in endpoints for the student account: login. */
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
    }
}
