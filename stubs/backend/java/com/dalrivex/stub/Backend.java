// Stand-in for the app's PHP backend (a server that can't be had here): a small HTTP server on 127.0.0.1
// that serves the .php pages NetworkInterface names, from seed.json, keeping its state in memory.
package com.dalrivex.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Backend {

    /**
     * One page: takes the request's query and form fields, returns a String (sent as is), a byte[] (a file, its
     * content type from the page's name) or an object sent as JSON.
     */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws Exception;
    }

    static final Gson GSON = new Gson();
    private final Map<String, Endpoint> pages = new HashMap<>();
    private final Map<String, List<Map<String, String>>> tables;
    private final List<String> requested = new ArrayList<>();
    private final HttpServer server;

    private Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            tables = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, List<Map<String, String>>>>() {}.getType());
        }
        SessionEndpoints.register(this);
        ProfileEndpoints.register(this);
        GameEndpoints.register(this);
        PaymentEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Endpoint endpoint = pages.get(page);
            int code = 200;
            String type = "application/json; charset=utf-8";
            byte[] bytes;
            try {
                if (endpoint == null) {
                    code = 404;
                    bytes = ("{\"res\":\"error\",\"msg\":\"no page " + page + "\"}").getBytes(StandardCharsets.UTF_8);
                } else {
                    Object answer;
                    synchronized (this) {
                        requested.add(page);
                        answer = endpoint.handle(params);
                    }
                    if (answer instanceof byte[]) {
                        bytes = (byte[]) answer;
                        type = URLConnection.guessContentTypeFromName(page);
                    } else {
                        bytes = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                    }
                }
            } catch (Exception e) {
                code = 500;
                bytes = ("{\"res\":\"error\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** Starts a new server with a fresh copy of the seed data. */
    public static Backend start() {
        try {
            return new Backend();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL the app's APIClient is pointed at, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String page, Endpoint endpoint) {
        pages.put(page, endpoint);
    }

    /** Serves a file of this stand-in's resources under its own name. */
    void file(String name) {
        route(name, p -> {
            try (InputStream in = Backend.class.getResourceAsStream("/" + name)) {
                return in.readAllBytes();
            }
        });
    }

    /** The pages asked for so far, in order. */
    public synchronized List<String> requested() {
        return new ArrayList<>(requested);
    }

    /** The rows of one seed table; changes stay for the life of this server. */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of a table whose column equals the value, or null. */
    public synchronized Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    /** The user with that id, or with that mobile number, or null. */
    public Map<String, String> user(String idOrMobile) {
        Map<String, String> user = find("users", "id", idOrMobile);
        return user != null ? user : find("users", "mobile", idOrMobile);
    }

    /** Adds an amount (may be negative) to a user's numeric column, such as "wallet" or "winwallet". */
    public synchronized void addTo(Map<String, String> row, String column, long amount) {
        row.put(column, String.valueOf(Long.parseLong(row.getOrDefault(column, "0")) + amount));
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String now() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /** A JSON object from key, value pairs, in that order. */
    public static Map<String, Object> json(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }

    /** A table row from column, value pairs. */
    public static Map<String, String> row(String... pairs) {
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            out.put(pairs[i], pairs[i + 1]);
        }
        return out;
    }

    /** Some columns of a row, to send. */
    public static Map<String, Object> pick(Map<String, String> row, String... columns) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String column : columns) {
            out.put(column, row.get(column));
        }
        return out;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
