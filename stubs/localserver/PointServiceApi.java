// Part of the local server stand-in (see LocalServer): the point-service API (base /point/) and SSO (base /sso/).
package localserver;

final class PointServiceApi {
    private PointServiceApi() {
    }

    static void register(LocalServer server) {
    }
}
