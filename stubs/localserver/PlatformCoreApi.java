// Part of the local server stand-in (see LocalServer): the platform SDK backend, core part (base /platform/).
package localserver;

final class PlatformCoreApi {
    private PlatformCoreApi() {
    }

    static void register(LocalServer server) {
    }
}
