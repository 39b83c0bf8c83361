package backend;

/** Stand-in endpoints for practice by question type: questions, collect, wrong-book. */
class PracticeApi {
    static void register(StubServer s) {
    }
}
