package backend;

/** Stand-in endpoints for the personal centre: analysis, assessment, password, feedback, timetable. */
class PersonalApi {
    static void register(StubServer s) {
    }
}
