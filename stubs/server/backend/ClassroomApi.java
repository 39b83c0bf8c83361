package backend;

/** Stand-in endpoints for the classroom: resources, discussions, notes, messages. */
class ClassroomApi {
    static void register(StubServer s) {
    }
}
