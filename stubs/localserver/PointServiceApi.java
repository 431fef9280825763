// Part of the local server stand-in (see LocalServer): the point-service API (base /point/): member and
// point inquiry and mobile-card authentication (XML), newly arrived coupons (JSON), the point-card
// agreement pages; and SSO (base /sso/): the one-time id. Every point-service call needs the shop's
// HTTP Basic account and a salt with the SHA-256 hash of id + salt. State under "pointService" of the
// data file: the Basic account, point members (agreement, points), coupon arrivals, issued card
// tokens, SSO accounts and one-time ids.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class PointServiceApi {
    private static final String BASE = "/point";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final ZoneId ZONE = ZoneId.of("Asia/Tokyo");

    private PointServiceApi() {
    }

    static void register(LocalServer server) {
        server.route("POST", BASE + "/tpoint/api/inquiry.aspx", req -> {
            if (!basicValid(server, req)) return unauthorized();
            Map<String, String> form = req.form();
            String memId = form.getOrDefault("mem_id", "");
            JsonObject member = find(members(server), "memId", memId);
            String status = status(server, member, hashValid(memId, form));
            Map<String, String> data = new LinkedHashMap<>();
            if ("00".equals(status)) {
                data.put("mem_id", memId);
                if ("2".equals(form.get("t_point"))) {
                    data.put("point", String.valueOf(member.get("point").getAsInt()));
                    data.put("point_result", text(member, "pointResult") != null ? text(member, "pointResult") : "00");
                }
            }
            return LocalServer.Response.xml(200, xml(status, data));
        });

        server.route("POST", BASE + "/mtcard/api/idauth.aspx", req -> {
            if (!basicValid(server, req)) return unauthorized();
            Map<String, String> form = req.form();
            String memId = form.getOrDefault("kaiin_id", "");
            JsonObject member = find(members(server), "memId", memId);
            String status = status(server, member, hashValid(memId, form));
            if ("11".equals(status)) status = "51";
            Map<String, String> data = new LinkedHashMap<>();
            if ("00".equals(status)) {
                String token = hex(24);
                JsonObject t = new JsonObject();
                t.addProperty("memId", memId);
                t.addProperty("expiresAt", System.currentTimeMillis() + 10 * 60 * 1000L);
                state(server).getAsJsonObject("cardTokens").add(token, t);
                data.put("app_id_tkn", token);
            }
            return LocalServer.Response.xml(200, xml(status, data));
        });

        server.route("POST", BASE + "/tcoupon/api/newarrivals.aspx", req -> {
            if (!basicValid(server, req)) return unauthorized();
            Map<String, String> form = req.form();
            String p = form.getOrDefault("p", "");
            boolean valid = p.length() >= 14 && p.substring(p.length() - 14).matches("\\d{14}") && hashValid(p, form);
            String memId = valid ? p.substring(0, p.length() - 14) : "";
            JsonObject member = find(members(server), "memId", memId);
            JsonObject body = new JsonObject();
            String status = status(server, member, valid);
            body.addProperty("status_code", status);
            if ("00".equals(status)) {
                String lastTime = form.getOrDefault("last_time", "");
                String kind = form.getOrDefault("pp_kbn", "00");
                int count = 0;
                for (JsonElement e : state(server).getAsJsonArray("couponArrivals")) {
                    JsonObject c = e.getAsJsonObject();
                    if (memId.equals(text(c, "memId")) && text(c, "arrivedAt").compareTo(lastTime) > 0
                            && ("00".equals(kind) || kind.equals(text(c, "kind")))) count++;
                }
                body.addProperty("coupon_count", String.valueOf(count));
            }
            return LocalServer.Response.json(200, body);
        });

        // the point-card agreement pages that the register web view opens (EXTSYSTEM_URL + tpoint/agree.aspx)
        server.route("*", BASE + "/tpoint/agree.aspx", req -> {
            Map<String, String> form = req.form();
            String memId = form.getOrDefault("mem_id", "");
            if (memId.isEmpty() || !hashValid(memId, form)) return page("会員認証エラー", "<p>会員情報を確認できませんでした。</p>");
            StringBuilder hidden = new StringBuilder();
            for (String key : new String[]{"mem_id", "salt", "hash_value"}) {
                hidden.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(html(form.get(key))).append("\">");
            }
            return page("サービス利用手続き", "<p>ポイントカード連携の利用規約に同意しますか。</p><form method=\"post\" action=\"agreecomplete.aspx\">"
                    + hidden + "<button type=\"submit\">同意する</button></form>");
        });

        server.route("*", BASE + "/tpoint/agreecomplete.aspx", req -> {
            Map<String, String> form = req.form();
            String memId = form.getOrDefault("mem_id", "");
            if (memId.isEmpty() || !hashValid(memId, form)) return page("会員認証エラー", "<p>会員情報を確認できませんでした。</p>");
            JsonObject member = find(members(server), "memId", memId);
            if (member == null) {
                member = new JsonObject();
                member.addProperty("memId", memId);
                member.addProperty("point", 0);
                members(server).add(member);
            }
            member.addProperty("agreed", true);
            return page("手続き完了", "<p>サービス利用手続きが完了しました。</p>");
        });

        server.route("POST", "/sso/cpss/api/sso_get_otid.php", req -> {
            String aid = req.form().getOrDefault("aid", "");
            JsonObject sso = state(server).getAsJsonObject("sso");
            JsonObject account = find(sso.getAsJsonArray("accounts"), "aid", aid);
            JsonObject body = new JsonObject();
            int transId = sso.has("nextTransId") ? sso.get("nextTransId").getAsInt() : 1;
            sso.addProperty("nextTransId", transId + 1);
            JsonObject result = new JsonObject();
            result.addProperty("aid", aid);
            if (account == null) {
                body.addProperty("code", "003-001-000");
                body.addProperty("status", "NG");
                body.addProperty("msg", "account not found");
                result.addProperty("otid", "");
            } else if (!account.has("appAllowed") || !account.get("appAllowed").getAsBoolean()) {
                body.addProperty("code", "003-002-000");
                body.addProperty("status", "NG");
                body.addProperty("msg", "the app may not be used");
                result.addProperty("otid", "");
            } else {
                String otid = hex(16);
                JsonObject issued = new JsonObject();
                issued.addProperty("aid", aid);
                issued.addProperty("expiresAt", System.currentTimeMillis() + 5 * 60 * 1000L);
                sso.getAsJsonObject("otids").add(otid, issued);
                body.addProperty("code", "000-000-000");
                body.addProperty("status", "OK");
                body.addProperty("msg", "");
                result.addProperty("otid", otid);
            }
            body.addProperty("transid", String.format("%010d", transId));
            body.add("result", result);
            return LocalServer.Response.json(200, body);
        });
    }

    /** 80 maintenance, 10 bad salt or hash, 11 unknown member, 22 member without the agreement, 00 fine. */
    private static String status(LocalServer server, JsonObject member, boolean hashValid) {
        JsonObject s = state(server);
        if (s.has("maintenance") && s.get("maintenance").getAsBoolean()) return "80";
        if (!hashValid) return "10";
        if (member == null) return "11";
        if (!member.has("agreed") || !member.get("agreed").getAsBoolean()) return "22";
        return "00";
    }

    /** A 32-character salt, and hash_value = lower-case hex SHA-256 of id + salt. */
    private static boolean hashValid(String id, Map<String, String> form) {
        String salt = form.get("salt"), hash = form.get("hash_value");
        if (salt == null || !salt.matches("[A-Za-z0-9]{32}") || hash == null) return false;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((id + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString().equals(hash);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean basicValid(LocalServer server, LocalServer.Request req) {
        JsonObject account = state(server).getAsJsonObject("basicAuth");
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (text(account, "user") + ":" + text(account, "password")).getBytes(StandardCharsets.ISO_8859_1));
        return expected.equals(req.header("Authorization"));
    }

    private static LocalServer.Response unauthorized() {
        return new LocalServer.Response(401, "text/plain; charset=utf-8", "Unauthorized");
    }

    /** The answer document: header with status and timestamps, body with one row of named data. */
    private static String xml(String status, Map<String, String> data) {
        String now = ZonedDateTime.now(ZONE).format(STAMP);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><header><status>")
                .append(status).append("</status><timestamp><request>").append(now).append("</request><response>")
                .append(now).append("</response></timestamp></header><body><row>");
        for (Map.Entry<String, String> e : data.entrySet()) {
            sb.append("<data name=\"").append(html(e.getKey())).append("\">").append(html(e.getValue())).append("</data>");
        }
        return sb.append("</row></body></response>").toString();
    }

    private static LocalServer.Response page(String title, String content) {
        return LocalServer.Response.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>");
    }

    private static JsonObject state(LocalServer server) {
        JsonObject s = server.section("pointService");
        if (!s.has("basicAuth")) s.add("basicAuth", new JsonObject());
        if (!s.has("cardTokens")) s.add("cardTokens", new JsonObject());
        for (String key : new String[]{"members", "couponArrivals"}) if (!s.has(key)) s.add(key, new JsonArray());
        if (!s.has("sso")) s.add("sso", new JsonObject());
        JsonObject sso = s.getAsJsonObject("sso");
        if (!sso.has("accounts")) sso.add("accounts", new JsonArray());
        if (!sso.has("otids")) sso.add("otids", new JsonObject());
        return s;
    }

    private static JsonArray members(LocalServer server) {
        return state(server).getAsJsonArray("members");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value.equals(text(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
