package backend;

/** Stand-in endpoints for the personality test. */
class PsyApi {
    static void register(StubServer s) {
    }
}
