// Part of the local server stand-in (see LocalServer): the platform SDK backend, content part (base /platform/).
package localserver;

final class PlatformContentApi {
    private PlatformContentApi() {
    }

    static void register(LocalServer server) {
    }
}
