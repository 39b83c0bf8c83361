package backend;

/** Stand-in endpoints for exams: list, paper, submit, upload. */
class ExamApi {
    static void register(StubServer s) {
    }
}
