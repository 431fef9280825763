// Stand-in for the app's servers (member API, point-service API, SSO, the platform SDK's backend):
// one small HTTP server on 127.0.0.1 (plain JDK com.sun.net.httpserver), its state read from a JSON
// data file at start (sample-data.json beside this file) and changed by the requests it answers.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class LocalServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String SAMPLE_DATA = "stubs/localserver/sample-data.json";
    public static final Gson GSON = new Gson();

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** One request: the path below the route's prefix, query and form parameters, headers, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        /** Form fields of an application/x-www-form-urlencoded body, or the query when there is no body. */
        public Map<String, String> form() {
            return body == null || body.isEmpty() ? query : parseQuery(body);
        }

        public JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** A path, query or form parameter, in that order. */
        public String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            String v = query.get(name);
            return v != null ? v : form().get(name);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public static Response json(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : body instanceof String ? (String) body : GSON.toJson(body);
            return new Response(status, "application/json; charset=utf-8", text);
        }

        public static Response xml(int status, String body) {
            return new Response(status, "application/xml; charset=utf-8", body);
        }

        public static Response html(int status, String body) {
            return new Response(status, "text/html; charset=utf-8", body);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(String method, String path, Map<String, String> params) {
            if (!this.method.equals("*") && !this.method.equalsIgnoreCase(method)) return false;
            String[] p = path.split("/");
            if (p.length != parts.length) return false;
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < p.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) found.put(parts[i].substring(1, parts[i].length() - 1), p[i]);
                else if (!parts[i].equals(p[i])) return false;
            }
            params.putAll(found);
            return true;
        }
    }

    private static LocalServer running;

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private JsonObject data;

    private LocalServer(int port, Path dataFile) throws IOException {
        load(dataFile);
        MemberApi.register(this);
        PointServiceApi.register(this);
        PlatformCoreApi.register(this);
        PlatformContentApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on the port with the data file, or reloads the data of the one running. */
    public static synchronized LocalServer start(int port, Path dataFile) throws IOException {
        if (running != null) {
            running.load(dataFile);
            return running;
        }
        running = new LocalServer(port, dataFile);
        return running;
    }

    /** The running server; started on the default port with the sample data when none runs. */
    public static synchronized LocalServer ensureStarted() throws IOException {
        return running != null ? running : start(DEFAULT_PORT, Paths.get(SAMPLE_DATA));
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + (running != null ? running.http.getAddress().getPort() : DEFAULT_PORT) + "/";
    }

    /**
     * State lives only in memory: handlers change the parsed object, but nothing writes it back to
     * the file, so a restart or another start() call replaces every change made by requests,
     * whereas the app's real servers keep registrations, tokens and points between runs.
     */
    public synchronized void load(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    /** The whole state; route groups keep theirs under their own top-level key. */
    public synchronized JsonObject data() {
        return data;
    }

    public synchronized JsonObject section(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** Adds a route; the pattern is the full path from "/", with {name} segments. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request req = new Request(ex.getRequestMethod(), path, rawQuery == null ? new LinkedHashMap<>() : parseQuery(rawQuery),
                    ex.getRequestHeaders(), body);
            res = null;
            for (Route r : routes) {
                Map<String, String> params = new LinkedHashMap<>();
                if (r.matches(req.method, path, params)) {
                    req.pathParams.putAll(params);
                    synchronized (this) {
                        res = r.handler.handle(req);
                    }
                    break;
                }
            }
            if (res == null) res = Response.json(404, "{\"error\":\"not_found\",\"path\":\"" + path + "\"}");
        } catch (Exception e) {
            res = Response.json(500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    public static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** java -cp ... localserver.LocalServer [port] [data file]: runs until killed. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, Paths.get(args.length > 1 ? args[1] : SAMPLE_DATA));
        System.out.println("local server on " + baseUrl());
        Thread.currentThread().join();
    }
}
