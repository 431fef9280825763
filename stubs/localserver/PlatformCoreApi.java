// Part of the local server stand-in (see LocalServer): the platform SDK backend, core part (base /platform/):
// config, version check, maintenance, identify (device user and manage code), user attributes and
// surveys and server time. State under "platformCore" of the data file.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

final class PlatformCoreApi {
    private static final String BASE = "/platform/";

    private PlatformCoreApi() {
    }

    static void register(LocalServer server) {
        server.route("GET", BASE + "config", req -> {
            JsonObject body = new JsonObject();
            body.add("values", state(server).getAsJsonObject("config").deepCopy());
            return LocalServer.Response.json(200, body);
        });

        server.route("GET", BASE + "version", req -> {
            JsonObject versioning = state(server).getAsJsonObject("versioning");
            String version = req.param("app_version");
            String result = "none";
            if (version != null && !version.isEmpty()) {
                if (compare(version, text(versioning, "requiredVersion")) < 0) result = "required";
                else if (compare(version, text(versioning, "latestVersion")) < 0) result = "available";
            }
            JsonObject body = new JsonObject();
            body.addProperty("result", result);
            body.addProperty("storeUrl", text(versioning, "storeUrl"));
            return LocalServer.Response.json(200, body);
        });

        server.route("GET", BASE + "maintenance", req -> {
            JsonObject m = state(server).getAsJsonObject("maintenance");
            OffsetDateTime now = now(server).toOffsetDateTime();
            String from = text(m, "from"), to = text(m, "to");
            boolean in = m.has("enabled") && m.get("enabled").getAsBoolean()
                    && (from == null || !now.isBefore(OffsetDateTime.parse(from)))
                    && (to == null || now.isBefore(OffsetDateTime.parse(to)));
            JsonObject body = new JsonObject();
            body.addProperty("inMaintenance", in);
            if (in) {
                body.addProperty("title", text(m, "title"));
                body.addProperty("message", text(m, "message"));
                body.addProperty("from", from != null ? from : format(now));
                body.addProperty("to", to);
            }
            return LocalServer.Response.json(200, body);
        });

        server.route("POST", BASE + "identify", req -> {
            JsonObject users = users(server);
            String pId = text(req.json(), "pId");
            if (pId == null || !users.has(pId)) {
                pId = UUID.randomUUID().toString();
                JsonObject user = new JsonObject();
                user.addProperty("pId", pId);
                user.addProperty("os", text(req.json(), "os"));
                user.add("attributes", new JsonObject());
                user.add("enqueteAnswers", new JsonObject());
                users.add(pId, user);
            }
            return LocalServer.Response.json(200, identity(users.getAsJsonObject(pId)));
        });

        server.route("POST", BASE + "identify/manage_code", req -> {
            JsonObject in = req.json();
            JsonObject users = users(server);
            String pId = text(in, "pId"), manageCode = text(in, "manageCode");
            if (pId == null || !users.has(pId)) return error(404, "unknown user: " + pId);
            if (manageCode == null || manageCode.isEmpty()) return error(400, "manageCode is required");
            // A manage code belongs to one user: a device linking a code already linked elsewhere becomes that user.
            JsonObject user = users.getAsJsonObject(pId);
            for (String other : users.keySet()) {
                if (!other.equals(pId) && manageCode.equals(text(users.getAsJsonObject(other), "manageCode"))) {
                    user = users.getAsJsonObject(other);
                }
            }
            user.addProperty("manageCode", manageCode);
            user.addProperty("externalId", text(in, "externalId"));
            return LocalServer.Response.json(200, identity(user));
        });

        server.route("GET", BASE + "users/{pId}/attributes", req -> {
            JsonObject user = users(server).getAsJsonObject(req.param("pId"));
            if (user == null) return error(404, "unknown user: " + req.param("pId"));
            return LocalServer.Response.json(200, user.getAsJsonObject("attributes"));
        });

        server.route("POST", BASE + "users/{pId}/attributes", req -> {
            JsonObject user = users(server).getAsJsonObject(req.param("pId"));
            if (user == null) return error(404, "unknown user: " + req.param("pId"));
            user.add("attributes", req.json());
            return LocalServer.Response.json(200, user.getAsJsonObject("attributes"));
        });

        server.route("GET", BASE + "users/{pId}/enquetes", req -> {
            JsonObject user = users(server).getAsJsonObject(req.param("pId"));
            if (user == null) return error(404, "unknown user: " + req.param("pId"));
            return LocalServer.Response.json(200, enquetes(server, user));
        });

        server.route("POST", BASE + "users/{pId}/enquetes", req -> {
            JsonObject user = users(server).getAsJsonObject(req.param("pId"));
            if (user == null) return error(404, "unknown user: " + req.param("pId"));
            JsonObject answers = user.getAsJsonObject("enqueteAnswers");
            for (JsonElement e : req.json().getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject answer = new JsonObject();
                if (a.has("selectedItem")) answer.add("selectedItem", a.get("selectedItem"));
                if (a.has("selectedItems")) answer.add("selectedItems", a.get("selectedItems"));
                answers.add(a.get("groupId").getAsInt() + "/" + a.get("itemId").getAsInt(), answer);
            }
            return LocalServer.Response.json(200, enquetes(server, user));
        });

        server.route("GET", BASE + "server_time", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("now", format(now(server).toOffsetDateTime()));
            return LocalServer.Response.json(200, body);
        });
    }

    private static JsonObject state(LocalServer server) {
        JsonObject s = server.section("platformCore");
        for (String key : new String[] {"config", "versioning", "maintenance", "users"}) {
            if (!s.has(key)) s.add(key, new JsonObject());
        }
        if (!s.has("enquetes")) s.add("enquetes", new JsonArray());
        return s;
    }

    private static JsonObject users(LocalServer server) {
        return state(server).getAsJsonObject("users");
    }

    private static JsonObject identity(JsonObject user) {
        JsonObject body = new JsonObject();
        body.addProperty("result", true);
        body.addProperty("pId", text(user, "pId"));
        // The card id is the member's manage code once one is linked.
        body.addProperty("cId", text(user, "manageCode"));
        return body;
    }

    /** The surveys with this user's answers filled in. */
    private static JsonObject enquetes(LocalServer server, JsonObject user) {
        JsonArray groups = state(server).getAsJsonArray("enquetes").deepCopy();
        JsonObject answers = user.getAsJsonObject("enqueteAnswers");
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement i : group.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject answer = answers.getAsJsonObject(group.get("groupId").getAsInt() + "/" + item.get("itemId").getAsInt());
                if (answer != null) answer.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
            }
        }
        JsonObject body = new JsonObject();
        body.add("enqueteGroupList", groups);
        return body;
    }

    private static ZonedDateTime now(LocalServer server) {
        JsonObject s = state(server);
        String zone = text(s, "timeZone");
        long offset = s.has("clockOffsetSeconds") ? s.get("clockOffsetSeconds").getAsLong() : 0;
        return ZonedDateTime.now(zone != null ? ZoneId.of(zone) : ZoneId.systemDefault()).plusSeconds(offset);
    }

    private static String format(OffsetDateTime time) {
        return time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssXXX"));
    }

    /** Compares dotted versions part by part as numbers ("2.10.0" > "2.9.1"); a missing part counts as 0. */
    private static int compare(String a, String b) {
        if (b == null) return 0;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static LocalServer.Response error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorMessage", message);
        return LocalServer.Response.json(status, body);
    }
}
