// Part of the local server stand-in (see LocalServer): the platform SDK backend, content part (base /platform/).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Coupons (lists, counts, categories, use, favourites, logs, prize publishing), banners and their action logs,
 * contents, shops and favourite shops, notifications and push devices, lotteries, stamp cards, stamp rallies and
 * the redirector. State under "platformContent" of the data file; uses, favourites, stamps and draws change it.
 */
final class PlatformContentApi {
    private static final String BASE = "/platform/";
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final Random RANDOM = new Random();

    private PlatformContentApi() {
    }

    static void register(LocalServer server) {
        // ---- coupons ----
        server.route("GET", BASE + "coupons", req -> {
            List<JsonObject> found = filter(objects(state(server), "coupons"), c -> onOffer(server, c) && couponMatches(c, req));
            found.sort(order(req.param("sort")));
            return ok("coupons", page(found, req));
        });
        server.route("GET", BASE + "coupons/count", req -> {
            OffsetDateTime since = time(req.param("since"));
            return count(filter(objects(state(server), "coupons"), c -> onOffer(server, c) && typeIs(c, "couponType", req.param("type"))
                    && (since == null || time(text(c, "publishStartDateTime")).isAfter(since))));
        });
        server.route("GET", BASE + "coupons/categories", req -> ok("categories", objects(state(server), "couponCategories")));
        server.route("POST", BASE + "coupons/use", req -> {
            JsonObject body = req.json();
            JsonObject coupon = coupon(server, body);
            if (coupon == null) return error(404, "coupon_not_found", "クーポンが見つかりません");
            OffsetDateTime now = now();
            String start = text(coupon, "useStartDateTime"), end = text(coupon, "useEndDateTime");
            if (start != null && now.isBefore(time(start))) return error(400, "coupon_not_started", "このクーポンはまだ使えません");
            if (end != null && now.isAfter(time(end))) return error(400, "coupon_expired", "このクーポンは有効期限が切れています");
            // maxSheet uses in all (once when it is missing or 0); a used-up coupon stays used
            int used = integer(coupon, "useCount", 0), max = integer(coupon, "maxSheet", 0);
            if (used >= Math.max(max, 1)) return error(409, "coupon_already_used", "このクーポンは使用済みです");
            coupon.addProperty("useCount", used + 1);
            coupon.addProperty("couponUseDateTime", format(now));
            return ok("coupon", coupon);
        });
        server.route("POST", BASE + "coupons/favorites", req -> {
            JsonObject body = req.json();
            for (String list : new String[]{"add", "remove"}) {
                for (JsonObject id : objects(body, list)) {
                    JsonObject coupon = coupon(server, id);
                    if (coupon != null) coupon.addProperty("favorited", list.equals("add"));
                }
            }
            return ok();
        });
        server.route("POST", BASE + "coupons/logs", req -> {
            array(state(server), "couponLogs").addAll(req.json().getAsJsonArray("logs"));
            return ok();
        });
        server.route("POST", BASE + "coupons/prize/publish", req -> {
            String trigger = text(req.json(), "trigger");
            JsonArray published = new JsonArray();
            for (JsonObject c : objects(state(server), "coupons")) {
                if (!"prize".equals(text(c, "couponType")) || !trigger.equals(text(c, "trigger")) || bool(c, "published")) continue;
                int exchangeId = integer(state(server), "nextExchangeId", 1);
                state(server).addProperty("nextExchangeId", exchangeId + 1);
                c.addProperty("published", true);
                c.addProperty("exchangeId", exchangeId);
                c.addProperty("publishStartDateTime", format(now()));
                JsonObject prize = new JsonObject();
                prize.addProperty("couponId", integer(c, "couponId", 0));
                prize.addProperty("exchangeId", exchangeId);
                published.add(prize);
            }
            return ok("prizeCoupons", published);
        });

        // ---- banners ----
        server.route("GET", BASE + "banners", req -> {
            List<JsonObject> found = filter(objects(state(server), "banners"), b -> within(b, "startDateTime", "endDateTime"));
            found.sort(Comparator.comparingInt(b -> integer(b, "sortNumber", 0)));
            return ok("banners", page(found, req));
        });
        server.route("POST", BASE + "banners/action_logs", req -> {
            array(state(server), "bannerActionLogs").addAll(req.json().getAsJsonArray("logs"));
            return ok();
        });

        // ---- contents ----
        server.route("GET", BASE + "contents", req -> {
            List<JsonObject> found = filter(objects(state(server), "contents"), c -> contentOnOffer(server, c)
                    && typeIs(c, "contentType", req.param("type")) && (!"true".equals(req.param("favorite_only")) || bool(c, "favorited")));
            found.sort(Comparator.comparing((JsonObject c) -> time(text(c, "publishStartDateTime"))).reversed());
            return ok("contents", found);
        });
        server.route("GET", BASE + "contents/count", req -> {
            OffsetDateTime since = time(req.param("since"));
            return count(filter(objects(state(server), "contents"), c -> contentOnOffer(server, c) && typeIs(c, "contentType", req.param("type"))
                    && (since == null || time(text(c, "publishStartDateTime")).isAfter(since))));
        });
        server.route("GET", BASE + "contents/{contentId}", req -> {
            JsonObject content = find(objects(state(server), "contents"), c -> idIs(c, "contentId", req.param("contentId"))
                    && typeIs(c, "contentType", req.param("type")) && contentOnOffer(server, c));
            return content == null ? error(404, "content_not_found", "コンテンツが見つかりません") : ok("content", content);
        });
        server.route("POST", BASE + "contents/favorites", req -> {
            JsonObject body = req.json();
            JsonObject content = find(objects(state(server), "contents"), c -> idIs(c, "contentId", text(body, "contentId"))
                    && typeIs(c, "contentType", text(body, "contentType")));
            if (content == null) return error(404, "content_not_found", "コンテンツが見つかりません");
            content.addProperty("favorited", bool(body, "favorite"));
            return ok();
        });

        // ---- shops ----
        server.route("GET", BASE + "shops", req -> {
            JsonArray favorites = array(state(server), "favoriteShopIds");
            String keyword = req.param("keyword");
            boolean favoriteOnly = "true".equals(req.param("favorite_only"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject shop : objects(state(server), "shops")) {
                if (favoriteOnly && !favorites.contains(shop.get("shopId"))) continue;
                if (keyword != null && !keyword.isEmpty() && !(text(shop, "shopName") + " " + text(shop, "address")).contains(keyword)) continue;
                found.add(shopView(server, shop, req.param("latitude"), req.param("longitude")));
            }
            if (req.param("latitude") != null) {
                found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
            } else if (favoriteOnly) {
                found.sort(Comparator.comparingInt(s -> indexOf(favorites, s.get("shopId"))));
            }
            return ok("shops", found);
        });
        server.route("POST", BASE + "shops/favorites/migrate", req -> {
            String installId = text(req.json(), "installId");
            JsonObject legacy = state(server).getAsJsonObject("legacyFavoriteShops");
            int moved = 0;
            if (legacy != null && installId != null && legacy.has(installId)) {
                JsonArray favorites = array(state(server), "favoriteShopIds");
                for (JsonElement id : legacy.remove(installId).getAsJsonArray()) {
                    if (!favorites.contains(id)) {
                        favorites.add(id);
                        moved++;
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("migrated", moved);
            return LocalServer.Response.json(200, body);
        });
        server.route("POST", BASE + "shops/favorites", req -> {
            JsonObject body = req.json();
            JsonArray favorites = array(state(server), "favoriteShopIds");
            if (body.has("add")) for (JsonElement id : body.getAsJsonArray("add")) if (!favorites.contains(id)) favorites.add(id);
            if (body.has("remove")) for (JsonElement id : body.getAsJsonArray("remove")) favorites.remove(id);
            return ok();
        });
        server.route("GET", BASE + "shops/{shopId}", req -> {
            JsonObject shop = find(objects(state(server), "shops"), s -> idIs(s, "shopId", req.param("shopId")));
            return shop == null ? error(404, "shop_not_found", "店舗が見つかりません")
                    : ok("shop", shopView(server, shop, req.param("latitude"), req.param("longitude")));
        });

        // ---- notifications and push ----
        server.route("GET", BASE + "notifications", req -> {
            OffsetDateTime since = time(req.param("since"));
            List<JsonObject> found = filter(objects(state(server), "notifications"), n -> !time(text(n, "deliveryDateTime")).isAfter(now())
                    && (since == null || time(text(n, "deliveryDateTime")).isAfter(since)));
            found.sort(Comparator.comparing((JsonObject n) -> time(text(n, "deliveryDateTime"))).reversed());
            return ok("notifications", page(found, req));
        });
        server.route("GET", BASE + "notifications/{pushId}", req -> {
            JsonObject found = find(objects(state(server), "notifications"), n -> idIs(n, "pushId", req.param("pushId")));
            return found == null ? error(404, "notification_not_found", "お知らせが見つかりません") : ok("notification", found);
        });
        server.route("POST", BASE + "push/devices", req -> {
            JsonObject body = req.json();
            JsonObject device = device(server, text(body, "deviceToken"));
            device.add("os", body.get("os"));
            device.add("notificationPermitted", body.get("notificationPermitted"));
            device.addProperty("registeredDateTime", format(now()));
            return ok();
        });
        server.route("POST", BASE + "push/targets", req -> {
            JsonObject body = req.json();
            if (text(body, "pId") == null) return error(400, "no_target", "登録先が指定されていません");
            device(server, text(body, "deviceToken")).addProperty("pId", text(body, "pId"));
            return ok();
        });
        server.route("POST", BASE + "push/open", req -> {
            JsonObject open = req.json();
            open.addProperty("openedDateTime", format(now()));
            array(state(server), "pushOpens").add(open);
            return ok();
        });
        server.route("GET", BASE + "push/pending", req -> {
            if (!state(server).has("devices") || !state(server).getAsJsonObject("devices").has(req.param("deviceToken"))) {
                return error(404, "device_not_registered", "端末が登録されていません");
            }
            List<JsonObject> pending = filter(objects(state(server), "notifications"), n -> bool(n, "pending") && !time(text(n, "deliveryDateTime")).isAfter(now()));
            pending.forEach(n -> n.addProperty("pending", false));
            return ok("messages", pending);
        });

        // ---- lotteries ----
        server.route("GET", BASE + "lotteries", req -> ok("lotteries", filter(objects(state(server), "lotteries"), l -> within(l, "startDateTime", "endDateTime"))));
        server.route("GET", BASE + "lotteries/{lotteryId}", req -> {
            JsonObject lottery = find(objects(state(server), "lotteries"), l -> idIs(l, "lotteryId", req.param("lotteryId")));
            return lottery == null ? error(404, "lottery_not_found", "くじが見つかりません") : ok("lottery", lottery);
        });
        server.route("POST", BASE + "lotteries/{lotteryId}/draw", req -> {
            JsonObject lottery = find(objects(state(server), "lotteries"), l -> idIs(l, "lotteryId", req.param("lotteryId")));
            if (lottery == null) return error(404, "lottery_not_found", "くじが見つかりません");
            if (!within(lottery, "startDateTime", "endDateTime")) return error(400, "lottery_closed", "このくじは開催していません");
            int chances = integer(lottery, "chancesLeft", 0), stock = integer(lottery, "prizeStock", 0);
            if (chances <= 0) return error(409, "no_chance_left", "くじを引ける回数が残っていません");
            boolean win = stock > 0 && RANDOM.nextDouble() < (lottery.has("winRate") ? lottery.get("winRate").getAsDouble() : 0);
            lottery.addProperty("chancesLeft", chances - 1);
            if (win) lottery.addProperty("prizeStock", stock - 1);
            JsonObject result = new JsonObject();
            result.addProperty("win", win);
            result.addProperty("message", win ? text(lottery, "prizeName") : "またの挑戦をお待ちしています");
            JsonObject body = new JsonObject();
            body.add("result", result);
            body.add("lottery", lottery);
            return LocalServer.Response.json(200, body);
        });

        // ---- stamp cards and stamp rallies ----
        server.route("GET", BASE + "stamp_cards", req -> ok("stampCards", withoutCodes(objects(state(server), "stampCards"))));
        server.route("GET", BASE + "stamp_cards/{id}", req -> {
            JsonObject card = find(objects(state(server), "stampCards"), c -> idIs(c, "stampCardId", req.param("id")));
            return card == null ? error(404, "stamp_card_not_found", "スタンプカードが見つかりません") : ok("stampCard", withoutCodes(card));
        });
        server.route("POST", BASE + "stamp_cards/{id}/stamps", req -> {
            JsonObject card = find(objects(state(server), "stampCards"), c -> idIs(c, "stampCardId", req.param("id")));
            if (card == null) return error(404, "stamp_card_not_found", "スタンプカードが見つかりません");
            JsonObject body = req.json();
            if (!within(card, "startDateTime", "endDateTime")) return error(400, "stamp_card_closed", "スタンプカードの期間外です");
            if (!array(card, "codes").contains(body.get("code"))) return error(400, "invalid_code", "このコードではスタンプを押せません");
            JsonArray stamps = array(card, "stamps");
            if (stamps.size() >= integer(card, "maxStamps", 0)) return error(409, "stamp_card_full", "スタンプはすべて集まっています");
            JsonObject stamp = new JsonObject();
            stamp.addProperty("dateTime", format(now()));
            stamp.add("code", body.get("code"));
            stamps.add(stamp);
            return ok("stampCard", withoutCodes(card));
        });
        server.route("GET", BASE + "stamp_rallies", req -> ok("stampRallies", withoutCodes(objects(state(server), "stampRallies"))));
        server.route("GET", BASE + "stamp_rallies/{id}", req -> {
            JsonObject rally = find(objects(state(server), "stampRallies"), r -> idIs(r, "stampRallyId", req.param("id")));
            return rally == null ? error(404, "stamp_rally_not_found", "スタンプラリーが見つかりません") : ok("stampRally", withoutCodes(rally));
        });
        server.route("POST", BASE + "stamp_rallies/{id}/stamps", req -> {
            JsonObject rally = find(objects(state(server), "stampRallies"), r -> idIs(r, "stampRallyId", req.param("id")));
            if (rally == null) return error(404, "stamp_rally_not_found", "スタンプラリーが見つかりません");
            if (!within(rally, "startDateTime", "endDateTime")) return error(400, "stamp_rally_closed", "スタンプラリーの期間外です");
            String code = text(req.json(), "code");
            JsonObject spot = find(objects(rally, "spots"), s -> code != null && code.equals(text(s, "code")));
            if (spot == null) return error(400, "invalid_code", "このコードのスポットはありません");
            if (text(spot, "stampedDateTime") != null) return error(409, "spot_already_stamped", "このスポットのスタンプは押してあります");
            spot.addProperty("stampedDateTime", format(now()));
            return ok("stampRally", withoutCodes(rally));
        });

        // ---- redirector: a key names a page; keys without one of their own lead to their page under /web/ ----
        server.route("GET", BASE + "redirector/{key}", req -> {
            String key = req.param("key");
            JsonObject redirects = state(server).getAsJsonObject("redirects");
            String url = redirects != null && redirects.has(key) ? redirects.get(key).getAsString() : LocalServer.baseUrl() + "web/redirect/" + key;
            StringBuilder query = new StringBuilder();
            for (String name : new String[]{"p_id", "c_id", "app"}) {
                String value = req.param(name);
                if (value != null) query.append(query.length() == 0 ? "" : "&").append(name).append('=').append(java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8));
            }
            JsonObject body = new JsonObject();
            body.addProperty("url", query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
            return LocalServer.Response.json(200, body);
        });
    }

    // ---- coupons ----

    /** Published and not withdrawn; prize coupons once handed out, shop coupons of favourite shops only. */
    private static boolean onOffer(LocalServer server, JsonObject c) {
        if ("prize".equals(text(c, "couponType")) && !bool(c, "published")) return false;
        if ("favorite_shop".equals(text(c, "couponType")) && !array(state(server), "favoriteShopIds").contains(c.get("shopId"))) return false;
        return within(c, "publishStartDateTime", "publishEndDateTime");
    }

    private static boolean couponMatches(JsonObject c, LocalServer.Request req) {
        String keyword = req.param("keyword");
        return typeIs(c, "couponType", req.param("type"))
                && listed(req.param("coupon_ids"), c.get("couponId"))
                && listed(req.param("exchange_ids"), c.get("exchangeId"))
                && (keyword == null || String.valueOf(text(c, "couponTitle")).contains(keyword))
                && anyListed(req.param("category_ids"), array(c, "categoryIds"))
                && anyListed(req.param("shop_ids"), c.has("shopId") ? single(c.get("shopId")) : array(c, "shopIds"))
                && (!"true".equals(req.param("favorite_only")) || bool(c, "favorited"));
    }

    /** The coupon an id object names: couponId, with couponType and exchangeId when given. */
    private static JsonObject coupon(LocalServer server, JsonObject id) {
        return find(objects(state(server), "coupons"), c -> idIs(c, "couponId", text(id, "couponId"))
                && typeIs(c, "couponType", text(id, "couponType"))
                && (text(id, "exchangeId") == null || idIs(c, "exchangeId", text(id, "exchangeId"))));
    }

    /** "field:asc,field:desc"; dates compare as times, numbers as numbers, missing values last. */
    private static Comparator<JsonObject> order(String sort) {
        Comparator<JsonObject> order = (a, b) -> 0;
        if (sort == null || sort.isEmpty()) return Comparator.comparingInt(c -> integer(c, "couponId", 0));
        for (String key : sort.split(",")) {
            String[] part = key.split(":");
            String field = part[0];
            Comparator<JsonObject> one = Comparator.comparing(c -> sortValue(c, field), Comparator.nullsLast(Comparator.<Comparable<Object>>naturalOrder()));
            if (part.length > 1 && part[1].equals("desc")) {
                one = Comparator.comparing(c -> sortValue(c, field), Comparator.nullsLast(Comparator.<Comparable<Object>>naturalOrder().reversed()));
            }
            order = order.thenComparing(one);
        }
        return order;
    }

    @SuppressWarnings("unchecked")
    private static Comparable<Object> sortValue(JsonObject c, String field) {
        String value = text(c, field);
        if (value == null) return null;
        Object comparable = field.endsWith("DateTime") ? time(value) : c.get(field).getAsJsonPrimitive().isNumber() ? (Object) c.get(field).getAsDouble() : value;
        return (Comparable<Object>) comparable;
    }

    // ---- contents, shops, devices ----

    private static boolean contentOnOffer(LocalServer server, JsonObject c) {
        if ("favorite_shop".equals(text(c, "contentType")) && !array(state(server), "favoriteShopIds").contains(c.get("shopId"))) return false;
        return within(c, "publishStartDateTime", "publishEndDateTime");
    }

    /** The shop as answered: with the member's favourite flag and, when a place is given, its distance in metres. */
    private static JsonObject shopView(LocalServer server, JsonObject shop, String latitude, String longitude) {
        JsonObject view = shop.deepCopy();
        view.addProperty("favorite", array(state(server), "favoriteShopIds").contains(shop.get("shopId")));
        if (latitude != null && longitude != null) {
            double lat1 = Math.toRadians(Double.parseDouble(latitude)), lat2 = Math.toRadians(shop.get("latitude").getAsDouble());
            double dLat = lat2 - lat1, dLng = Math.toRadians(shop.get("longitude").getAsDouble() - Double.parseDouble(longitude));
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            view.addProperty("distance", 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        }
        return view;
    }

    private static JsonObject device(LocalServer server, String token) {
        if (!state(server).has("devices")) state(server).add("devices", new JsonObject());
        JsonObject devices = state(server).getAsJsonObject("devices");
        if (!devices.has(token)) devices.add(token, new JsonObject());
        return devices.getAsJsonObject(token);
    }

    /** Stamp cards and rallies as answered: without the codes that stamp them. */
    private static JsonElement withoutCodes(Object value) {
        JsonElement copy = value instanceof JsonObject ? ((JsonObject) value).deepCopy() : LocalServer.GSON.toJsonTree(value);
        strip(copy);
        return copy;
    }

    private static void strip(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(PlatformContentApi::strip);
        if (!e.isJsonObject()) return;
        e.getAsJsonObject().remove("codes");
        e.getAsJsonObject().remove("code");
        e.getAsJsonObject().entrySet().forEach(entry -> strip(entry.getValue()));
    }

    // ---- common ----

    private static JsonObject state(LocalServer server) {
        return server.section("platformContent");
    }

    private static OffsetDateTime now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(9)).truncatedTo(ChronoUnit.SECONDS);
    }

    private static String format(OffsetDateTime time) {
        return time.format(FORMAT);
    }

    private static OffsetDateTime time(String text) {
        return text == null || text.isEmpty() ? null : OffsetDateTime.parse(text, FORMAT);
    }

    /** Between the start (given) and the end (when given), now. */
    private static boolean within(JsonObject o, String start, String end) {
        OffsetDateTime now = now(), from = time(text(o, start)), to = time(text(o, end));
        return (from == null || !now.isBefore(from)) && (to == null || !now.isAfter(to));
    }

    private static boolean typeIs(JsonObject o, String field, String type) {
        return type == null || type.isEmpty() || type.equals(text(o, field));
    }

    private static boolean idIs(JsonObject o, String field, String id) {
        return id != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(id);
    }

    /** No list given, or the value is in the comma-separated list. */
    private static boolean listed(String list, JsonElement value) {
        return list == null || list.isEmpty() || (value != null && !value.isJsonNull() && Arrays.asList(list.split(",")).contains(value.getAsString()));
    }

    private static boolean anyListed(String list, JsonArray values) {
        if (list == null || list.isEmpty()) return true;
        for (JsonElement v : values) if (listed(list, v)) return true;
        return false;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static int indexOf(JsonArray array, JsonElement e) {
        for (int i = 0; i < array.size(); i++) if (array.get(i).equals(e)) return i;
        return Integer.MAX_VALUE;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** The array under the key, created empty when missing. */
    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject o : list) if (keep.test(o)) kept.add(o);
        return kept;
    }

    private static JsonObject find(List<JsonObject> list, Predicate<JsonObject> match) {
        for (JsonObject o : list) if (match.test(o)) return o;
        return null;
    }

    /** The offset / limit slice the request asks for. */
    private static List<JsonObject> page(List<JsonObject> list, LocalServer.Request req) {
        int offset = req.param("offset") == null ? 0 : Math.min(Integer.parseInt(req.param("offset")), list.size());
        int limit = req.param("limit") == null ? list.size() : Integer.parseInt(req.param("limit"));
        return list.subList(offset, Math.min(list.size(), offset + limit));
    }

    private static LocalServer.Response count(List<JsonObject> found) {
        JsonObject body = new JsonObject();
        body.addProperty("count", found.size());
        return LocalServer.Response.json(200, body);
    }

    private static LocalServer.Response ok() {
        return LocalServer.Response.json(200, new JsonObject());
    }

    private static LocalServer.Response ok(String key, Object value) {
        JsonObject body = new JsonObject();
        body.add(key, value instanceof JsonElement ? (JsonElement) value : LocalServer.GSON.toJsonTree(value));
        return LocalServer.Response.json(200, body);
    }

    private static LocalServer.Response error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", code);
        body.addProperty("errorMessage", message);
        return LocalServer.Response.json(status, body);
    }
}
