package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in endpoints for the courses a class studies (one task per course). */
class CourseApi {
    static void register(StubServer s) {
        s.load("courses.json");
        s.route("course/taskList", call -> {
            JsonObject student = s.student(call.str("studentId"));
            if (student == null) {
                return StubServer.fail("学生不存在");
            }
            String classId = call.str("classId") != null ? call.str("classId") : student.get("classId").getAsString();
            JsonArray tasks = new JsonArray();
            for (JsonElement e : s.table("courses")) {
                if (e.getAsJsonObject().get("classId").getAsString().equals(classId)) {
                    tasks.add(e);
                }
            }
            return StubServer.ok(tasks);
        });
    }
}
