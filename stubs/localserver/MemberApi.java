// Part of the local server stand-in (see LocalServer): the member API (base /member/, the OAuth token and member endpoints).
package localserver;

final class MemberApi {
    private MemberApi() {
    }

    static void register(LocalServer server) {
    }
}
