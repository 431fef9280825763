// Part of the local server stand-in (see LocalServer): the member API (base /member/): the OAuth token
// endpoint (password with the mailed auth code for two-factor members, refresh-token and
// client-credentials grants), revoke, member info, points of regular and temporary members,
// temporary registration, registration check and member integration; the member web pages
// (/member/ec/**) and every in-app web page (/web/**) as plain pages. State under "member" of the data
// file: clients, members, temporary members, issued tokens and auth codes, and the mails "sent".
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

final class MemberApi {
    private static final String BASE = "/member";
    private static final String OCC = BASE + "/occ/v2/nitorinet";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ZoneId ZONE = ZoneId.of("Asia/Tokyo");

    private MemberApi() {
    }

    static void register(LocalServer server) {
        server.route("POST", BASE + "/authorizationserver/oauth/token", req -> token(server, req));
        server.route("POST", BASE + "/authorizationserver/oauth/revoke", req -> revoke(server, req));

        server.route("POST", OCC + "/shimachu/getMemberInfo", req -> {
            JsonObject member = memberOf(server, req);
            if (member == null) return invalidToken(req);
            String status = "withdrawn".equals(text(member, "status")) ? "5" : text(member, "membersCard") == null ? "3" : "0";
            JsonObject body = header(status, null);
            body.addProperty("membersCard", text(member, "membersCard"));
            body.addProperty("isCorporate", bool(member, "corporate"));
            return LocalServer.Response.json(200, body);
        });

        server.route("POST", OCC + "/shimachu/getPointForMain", req -> {
            JsonObject member = memberOf(server, req);
            if (member == null) return invalidToken(req);
            return LocalServer.Response.json(200, points(member));
        });

        server.route("POST", OCC + "/shimachu/getPointForTemp", req -> {
            if (clientToken(server, req) == null) return invalidToken(req);
            String tempKey = text(req.json(), "tempKey");
            if (tempKey == null || tempKey.isEmpty()) return LocalServer.Response.json(400, validation("2", "tempKey is required"));
            JsonObject temp = find(state(server).getAsJsonArray("temporaryMembers"), "tempKey", tempKey);
            if (temp == null || text(temp, "integratedTo") != null) {
                return LocalServer.Response.json(400, header("1", "temporary member not found"));
            }
            return LocalServer.Response.json(200, points(temp));
        });

        server.route("POST", OCC + "/shimachu/regTempMember", req -> {
            if (clientToken(server, req) == null) return invalidToken(req);
            JsonObject s = state(server);
            JsonObject temp = new JsonObject();
            temp.addProperty("membersCard", newCardNumber(s, "temporaryCardPrefix"));
            temp.addProperty("pin", digits(6));
            temp.addProperty("tempKey", hex(16));
            temp.addProperty("createdAt", LocalDate.now(ZONE).toString());
            temp.addProperty("point", 0);
            temp.addProperty("expirePoint", 0);
            temp.addProperty("campaignPoint", 0);
            s.getAsJsonArray("temporaryMembers").add(temp);
            JsonObject body = header("0", null);
            body.addProperty("membersCard", text(temp, "membersCard"));
            body.addProperty("pin", text(temp, "pin"));
            body.addProperty("tempKey", text(temp, "tempKey"));
            return LocalServer.Response.json(200, body);
        });

        server.route("POST", OCC + "/shimachu/confirmMemberRegister", req -> {
            if (clientToken(server, req) == null) return invalidToken(req);
            JsonObject in = req.json(), s = state(server);
            String card = text(in, "membersCard"), pin = text(in, "pin"), tempKey = text(in, "tempKey");
            if (card == null || card.isEmpty() || pin == null || pin.isEmpty() || tempKey == null || tempKey.isEmpty()) {
                JsonObject body = validation("999", "membersCard, pin and tempKey are required");
                body.addProperty("registeredFlg", 0);
                return LocalServer.Response.json(400, body);
            }
            JsonObject temp = find(s.getAsJsonArray("temporaryMembers"), "membersCard", card);
            String status = temp == null ? "1"
                    : !pin.equals(text(temp, "pin")) ? "2"
                    : !tempKey.equals(text(temp, "tempKey")) ? "3"
                    : text(temp, "createdAt") != null
                            && LocalDate.parse(text(temp, "createdAt")).plusDays(integer(s, "temporaryCardLimitDays")).isBefore(LocalDate.now(ZONE)) ? "4"
                    : text(temp, "integratedTo") != null ? "5" : "0";
            JsonObject body = header(status, null);
            String registered = "0".equals(status) ? text(temp, "registeredCard") : null;
            body.addProperty("membersCard", registered);
            body.addProperty("registeredFlg", registered != null ? 1 : 0);
            return LocalServer.Response.json(200, body);
        });

        server.route("POST", OCC + "/users/current/mergepoints", req -> {
            JsonObject member = memberOf(server, req);
            if (member == null) return invalidToken(req);
            JsonObject in = req.json();
            JsonObject temp = find(state(server).getAsJsonArray("temporaryMembers"), "membersCard", text(in, "tempMembershipCardNumber"));
            if (temp == null || !String.valueOf(text(in, "pin")).equals(text(temp, "pin"))) {
                return mergeError("INVALID_MEMBERSHIP_CARD_NUMBER", "The temporary membership card number or PIN is not valid.");
            }
            if (text(temp, "integratedTo") != null) {
                return mergeError("MEMBER_INTEGRATION_ERROR", "The temporary membership card is already integrated.");
            }
            for (String key : new String[]{"point", "expirePoint", "campaignPoint"}) {
                member.addProperty(key, integer(member, key) + integer(temp, key));
                temp.addProperty(key, 0);
            }
            temp.addProperty("integratedTo", text(member, "membersCard"));
            return new LocalServer.Response(200, "application/json; charset=utf-8", "");
        });

        // member web pages (apiEndPoint + "/ec/...") and the app's other web pages: plain pages
        for (int depth = 0; depth <= 8; depth++) {
            StringBuilder pattern = new StringBuilder();
            for (int i = 0; i < depth; i++) pattern.append("/{p").append(i).append('}');
            server.route("*", "/web" + pattern, MemberApi::page);
            if (depth > 0) server.route("*", BASE + "/ec" + pattern, MemberApi::page);
        }
    }

    // ---- OAuth ----

    private static LocalServer.Response token(LocalServer server, LocalServer.Request req) {
        JsonObject s = state(server);
        Map<String, String> form = req.form();
        if (!clientValid(s, form)) return authError(401, "invalid_client", "Bad client credentials", null, null);
        String grant = form.get("grant_type");
        if ("client_credentials".equals(grant)) {
            return LocalServer.Response.json(200, issue(s, "client", null, form.get("client_id"), false));
        }
        if ("refresh_token".equals(grant)) {
            String refresh = form.get("refresh_token");
            JsonObject t = refresh == null ? null : s.getAsJsonObject("tokens").getAsJsonObject(refresh);
            if (t == null || !"refresh".equals(text(t, "kind")) || bool(t, "revoked")) {
                return authError(400, "invalid_grant", "Invalid refresh token: " + refresh, null, null);
            }
            if (expired(t)) return authError(400, "invalid_grant", "Invalid refresh token (expired): " + refresh, null, null);
            revokePair(s, refresh);
            return LocalServer.Response.json(200, issue(s, "access", text(t, "mail"), form.get("client_id"), true));
        }
        if ("password".equals(grant)) return passwordGrant(s, form);
        return authError(400, "unsupported_grant_type", "Unsupported grant type: " + grant, null, null);
    }

    private static LocalServer.Response passwordGrant(JsonObject s, Map<String, String> form) {
        String username = form.getOrDefault("username", ""), password = form.getOrDefault("password", "");
        String sendType = form.get("sendtype"), authCode = form.get("authccode");
        if (username.isEmpty()) return badRequest("ERR_CD_USERNAME_REQUIRED", "username is required");
        if (username.length() > 256) return badRequest("ERR_CD_USERNAME_INVALID_LENGTH", "username is too long");
        if (!username.matches("[^@\\s]+@[^@\\s]+")) return badRequest("ERR_CD_USERNAME_INVALID_FORMAT", "username is not a mail address");
        if (password.isEmpty()) return badRequest("ERR_CD_PASSWORD_REQUIRED", "password is required");
        if (sendType != null && !"email".equals(sendType)) return badRequest("ERR_CD_INVALID_SENDTYPE", "sendtype is not valid");
        if (authCode != null && !authCode.matches("[A-Za-z0-9]{6}")) return badRequest("ERR_CD_INVALID_AUTHCCODE_FORMAT", "authccode is not valid");

        JsonObject member = null;
        for (JsonElement e : s.getAsJsonArray("members")) {
            if (username.equalsIgnoreCase(text(e.getAsJsonObject(), "mail"))) member = e.getAsJsonObject();
        }
        if (member == null) return failed("ERR_CD_USERNAME_NOT_FOUND", "Bad credentials", "メールアドレスまたはパスワードが正しくありません。");
        switch (String.valueOf(text(member, "status"))) {
            case "withdrawn":
                return authError(400, "invalid_grant", "Bad credentials: MEMBER_LEAVE", "ERR_CD_WITHDRAWN_STATUS", null);
            case "temporary":
                return authError(400, "invalid_grant", "temporary membership status", "ERR_CD_TEMPORARY_MEMBERSHIP_STATUS", null);
            case "customerTypeNotRegistered":
                return authError(400, "invalid_grant", "Bad credentials: ACCESS_DENIED", "ERR_CD_CUSTOMER_TYPE_NOT_REGISTERED", null);
            case "disabled":
                return failed("ERR_CD_USER_DISABLED", "User is disabled", "このアカウントは利用できません。");
            case "locked":
                return failed("ERR_CD_ACCOUNT_LOCKED", "Account locked", "アカウントがロックされています。");
            default:
                break;
        }
        if (text(member, "password") == null) return failed("ERR_CD_PASSWORD_UNREGISTERED", "password is null", "パスワードが登録されていません。");
        if (!password.equals(text(member, "password"))) {
            int failures = integer(member, "failedLogins") + 1;
            member.addProperty("failedLogins", failures);
            if (failures >= integer(s, "passwordMaxFailures")) {
                member.addProperty("status", "locked");
                return failed("ERR_CD_ACCOUNT_LOCKED", "Account locked", "アカウントがロックされました。");
            }
            return failed("ERR_CD_BAD_CREDENTIALS", "Bad credentials", "メールアドレスまたはパスワードが正しくありません。");
        }
        member.addProperty("failedLogins", 0);
        String mail = text(member, "mail");

        if (bool(member, "twoFactor") || "email".equals(sendType)) {
            if (bool(member, "authCodeLocked")) {
                return failed("ERR_CD_AUTHENTICATION_LOCK", "Authentication locked", "認証コードの入力回数が上限に達しました。");
            }
            if ("email".equals(sendType)) {
                sendAuthCode(s, mail);
                JsonObject body = new JsonObject();
                body.addProperty("message", "<p>認証コードを<b>" + html(mail) + "</b>宛に送信しました。</p>");
                return LocalServer.Response.json(200, body);
            }
            if (authCode == null) {
                sendAuthCode(s, mail);
                return authError(428, "invalid_request", "Two factor authentication required", "ERR_CD_TWO_FACTOR_AUTH_REQUIRED",
                        "ご登録のメールアドレスに認証コードを送信しました。");
            }
            JsonObject issued = s.getAsJsonObject("authCodes").getAsJsonObject(mail);
            if (issued == null) {
                return authError(428, "invalid_request", "Auth code not issued", "ERR_AUTH_CD_NOT_ISSUED", "認証コードが発行されていません。");
            }
            if (expired(issued)) {
                s.getAsJsonObject("authCodes").remove(mail);
                return authError(428, "invalid_request", "Auth code expired", "ERR_AUTH_CD_EXP", "認証コードの有効期限が切れています。");
            }
            if (!authCode.equals(text(issued, "code"))) {
                int failures = integer(issued, "failures") + 1;
                issued.addProperty("failures", failures);
                if (failures >= integer(s, "authCodeMaxFailures")) {
                    s.getAsJsonObject("authCodes").remove(mail);
                    member.addProperty("authCodeLocked", true);
                    return failed("ERR_CD_AUTHENTICATION_LOCK", "Authentication locked", "認証コードの入力回数が上限に達しました。");
                }
                return failed("ERR_AUTH_CD_NOT_MATCHED", "Auth code not matched", "認証コードが正しくありません。");
            }
            s.getAsJsonObject("authCodes").remove(mail);
        }
        return LocalServer.Response.json(200, issue(s, "access", mail, form.get("client_id"), true));
    }

    private static LocalServer.Response revoke(LocalServer server, LocalServer.Request req) {
        JsonObject s = state(server);
        Map<String, String> form = req.form();
        if (!clientValid(s, form)) return authError(401, "invalid_client", "Bad client credentials", null, null);
        String bearer = bearer(req);
        JsonObject t = bearer == null ? null : valid(s, bearer);
        if (t == null || !"access".equals(text(t, "kind"))) {
            return authError(401, "invalid_token", "Invalid access token: " + bearer, null, null);
        }
        String token = form.get("token");
        if (token != null && s.getAsJsonObject("tokens").has(token)) revokePair(s, token);
        return new LocalServer.Response(200, "application/json; charset=utf-8", "");
    }

    /** A new access token (with a refresh token when asked), stored with its owner and expiry. */
    private static JsonObject issue(JsonObject s, String kind, String mail, String clientId, boolean withRefresh) {
        JsonObject tokens = s.getAsJsonObject("tokens");
        long now = System.currentTimeMillis();
        int seconds = integer(s, "client".equals(kind) ? "clientTokenSeconds" : "accessTokenSeconds");
        String access = hex(20);
        JsonObject a = new JsonObject();
        a.addProperty("kind", kind);
        if (mail != null) a.addProperty("mail", mail);
        a.addProperty("clientId", clientId);
        a.addProperty("expiresAt", now + seconds * 1000L);
        tokens.add(access, a);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", seconds);
        body.addProperty("scope", "basic openid");
        if (withRefresh) {
            String refresh = hex(20);
            JsonObject r = new JsonObject();
            r.addProperty("kind", "refresh");
            r.addProperty("mail", mail);
            r.addProperty("clientId", clientId);
            r.addProperty("expiresAt", now + integer(s, "refreshTokenSeconds") * 1000L);
            r.addProperty("pair", access);
            a.addProperty("pair", refresh);
            tokens.add(refresh, r);
            body.addProperty("refresh_token", refresh);
        }
        return body;
    }

    private static void revokePair(JsonObject s, String token) {
        JsonObject tokens = s.getAsJsonObject("tokens");
        JsonObject t = tokens.getAsJsonObject(token);
        t.addProperty("revoked", true);
        String pair = text(t, "pair");
        if (pair != null && tokens.has(pair)) tokens.getAsJsonObject(pair).addProperty("revoked", true);
    }

    /**
     * No mail leaves the process here: the code is stored under authCodes, appended to the mailbox
     * array and printed to standard output, while the answer text tells the member it was sent to
     * their address.
     */
    private static void sendAuthCode(JsonObject s, String mail) {
        String code = digits(6);
        JsonObject issued = new JsonObject();
        issued.addProperty("code", code);
        issued.addProperty("failures", 0);
        issued.addProperty("expiresAt", System.currentTimeMillis() + integer(s, "authCodeSeconds") * 1000L);
        s.getAsJsonObject("authCodes").add(mail, issued);
        JsonObject sent = new JsonObject();
        sent.addProperty("to", mail);
        sent.addProperty("subject", "認証コードのお知らせ");
        sent.addProperty("body", "認証コード: " + code);
        sent.addProperty("code", code);
        sent.addProperty("sentAt", System.currentTimeMillis());
        s.getAsJsonArray("mailbox").add(sent);
        System.out.println("[local server] mail to " + mail + ": auth code " + code);
    }

    // ---- tokens on requests ----

    private static String bearer(LocalServer.Request req) {
        String h = req.header("Authorization");
        if (h == null) return null;
        String[] parts = h.trim().split("\\s+");
        return parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? parts[1] : null;
    }

    /** The token's record when it is known, not revoked and not expired. */
    private static JsonObject valid(JsonObject s, String token) {
        JsonObject t = s.getAsJsonObject("tokens").getAsJsonObject(token);
        return t == null || bool(t, "revoked") || expired(t) ? null : t;
    }

    /** The member of a valid user access token on the request. */
    private static JsonObject memberOf(LocalServer server, LocalServer.Request req) {
        String token = bearer(req);
        JsonObject t = token == null ? null : valid(state(server), token);
        if (t == null || !"access".equals(text(t, "kind"))) return null;
        return find(state(server).getAsJsonArray("members"), "mail", text(t, "mail"));
    }

    /** A valid access token of the client or of a member on the request. */
    private static JsonObject clientToken(LocalServer server, LocalServer.Request req) {
        String token = bearer(req);
        JsonObject t = token == null ? null : valid(state(server), token);
        return t == null || "refresh".equals(text(t, "kind")) ? null : t;
    }

    private static boolean clientValid(JsonObject s, Map<String, String> form) {
        String id = form.get("client_id");
        JsonObject clients = s.getAsJsonObject("clients");
        return id != null && clients.has(id) && clients.get(id).getAsString().equals(form.get("client_secret"));
    }

    // ---- answers ----

    private static LocalServer.Response authError(int status, String error, String description, String errorCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        if (errorCode != null) body.addProperty("errorCode", errorCode);
        if (message != null) body.addProperty("message", message);
        return LocalServer.Response.json(status, body);
    }

    private static LocalServer.Response badRequest(String errorCode, String description) {
        return authError(400, "invalid_request", description, errorCode, null);
    }

    private static LocalServer.Response failed(String errorCode, String description, String message) {
        return authError(412, "invalid_request", description, errorCode, message);
    }

    private static LocalServer.Response invalidToken(LocalServer.Request req) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "InvalidTokenError");
        error.addProperty("message", "Invalid access token: " + bearer(req));
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return LocalServer.Response.json(401, body);
    }

    private static LocalServer.Response mergeError(String subject, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "ValidationError");
        error.addProperty("reason", "invalid");
        error.addProperty("subject", subject);
        error.addProperty("subjectType", "parameter");
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return LocalServer.Response.json(400, body);
    }

    private static JsonObject header(String status, String message) {
        JsonObject header = new JsonObject();
        header.addProperty("status", status);
        if (message != null) header.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("ResponseHeader", header);
        return body;
    }

    private static JsonObject validation(String status, String message) {
        JsonObject body = header(status, message);
        JsonArray messages = new JsonArray();
        messages.add(message);
        body.getAsJsonObject("ResponseHeader").add("validationErrorMessages", messages);
        return body;
    }

    /** The point answer of a member or temporary member; amount left to the next rank is worked out. */
    private static JsonObject points(JsonObject m) {
        JsonObject body = header("0", null);
        for (String key : new String[]{"point", "expirePoint", "campaignPoint", "rankCd", "purchasedAmount", "totalAmountToRankup"}) {
            if (m.has(key) && !m.get(key).isJsonNull()) body.addProperty(key, integer(m, key));
        }
        for (String key : new String[]{"expireDate", "uid", "rankChangeDate"}) {
            if (text(m, key) != null) body.addProperty(key, text(m, key));
        }
        if (body.has("totalAmountToRankup") && body.has("purchasedAmount")) {
            body.addProperty("remainingAmountToRankup", Math.max(0, integer(m, "totalAmountToRankup") - integer(m, "purchasedAmount")));
        }
        return body;
    }

    /** A plain page: the path, the query and the posted form. */
    private static LocalServer.Response page(LocalServer.Request req) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(req.path)).append("</title></head><body><h1>").append(html(req.path)).append("</h1>");
        appendFields(html, "query", req.query);
        if (req.body != null && !req.body.isEmpty() && String.valueOf(req.header("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            appendFields(html, "form", LocalServer.parseQuery(req.body));
        }
        return LocalServer.Response.html(200, html.append("</body></html>").toString());
    }

    private static void appendFields(StringBuilder html, String title, Map<String, String> fields) {
        if (fields.isEmpty()) return;
        html.append("<h2>").append(title).append("</h2><dl>");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            html.append("<dt>").append(html(e.getKey())).append("</dt><dd>").append(html(e.getValue())).append("</dd>");
        }
        html.append("</dl>");
    }

    // ---- state and values ----

    private static JsonObject state(LocalServer server) {
        JsonObject s = server.section("member");
        for (String key : new String[]{"clients", "tokens", "authCodes"}) if (!s.has(key)) s.add(key, new JsonObject());
        for (String key : new String[]{"members", "temporaryMembers", "mailbox"}) if (!s.has(key)) s.add(key, new JsonArray());
        return s;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            if (value.equals(text(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean expired(JsonObject t) {
        return t.has("expiresAt") && t.get("expiresAt").getAsLong() <= System.currentTimeMillis();
    }

    /** A new 13-digit JAN-style card number (prefix from the state, a serial, the check digit). */
    private static String newCardNumber(JsonObject s, String prefixKey) {
        int serial = integer(s, "nextCardSerial") + 1;
        s.addProperty("nextCardSerial", serial);
        String prefix = text(s, prefixKey);
        String body = prefix + String.format("%0" + (12 - prefix.length()) + "d", serial);
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (body.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return body + (10 - sum % 10) % 10;
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    private static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int integer(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
