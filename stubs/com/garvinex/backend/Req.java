// Stand-in backend replacing the app's server, which can't be had: a request's path, headers and parameters (query, form fields and JSON body).
package com.garvinex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A parsed request: query parameters and form fields go into one map, a JSON object body into {@link #json} (its top-level values into the map as well). */
public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** The body when it is a JSON object, else null. */
    public JsonObject json;
    /** The body as sent (e.g. a JSON array). */
    public String body = "";

    private Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        decodeForm(exchange.getRequestURI().getRawQuery(), req.params);
        String body = read(exchange.getRequestBody());
        req.body = body;
        String type = req.header("content-type");
        if (type.contains("application/x-www-form-urlencoded")) {
            decodeForm(body, req.params);
        } else if (type.contains("json") && !body.isEmpty()) {
            JsonElement el = JsonParser.parseString(body);
            if (el.isJsonObject()) {
                req.json = el.getAsJsonObject();
                req.json.entrySet().forEach(e -> {
                    if (e.getValue().isJsonPrimitive()) req.params.put(e.getKey(), e.getValue().getAsString());
                });
            }
        }
        return req;
    }

    /** A parameter, or "" when absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** A header (case-insensitive), or "" when absent. */
    public String header(String name) {
        String v = headers.get(name.toLowerCase());
        return v == null ? "" : v;
    }

    /** The token the app sends in the Authorization header. */
    public String token() {
        return header("Authorization").trim();
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
