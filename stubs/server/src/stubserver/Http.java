// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers shared by the handlers: JSON in and out, the bearer token, errors. */
final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An error answer: thrown by a route, written as {"message": ...} with the status. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private Http() {
    }

    /** The request body as a JSON object; an empty body is an empty object. */
    static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // falls through to the 400 below
        }
        throw new Fail(400, "the body is not a JSON object");
    }

    /** The bytes of a multipart form's file field, else 422 (400 when the body is no form). */
    static byte[] formFile(HttpExchange exchange, String field) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Fail(400, "the body is not a multipart form");
        }
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"" + field + "\"")) {
                return part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new Fail(422, field + " is required");
    }

    /** Writes what route answers as JSON with 200; a Fail is written as its status, anything else thrown as 500. */
    static void answer(HttpExchange exchange, Route route) throws IOException {
        Object answer;
        try {
            answer = route.answer();
        } catch (Fail fail) {
            error(exchange, fail.status, fail.getMessage());
            return;
        } catch (RuntimeException e) {
            error(exchange, 500, String.valueOf(e));
            return;
        }
        json(exchange, 200, answer);
    }

    /** A route of the /v1 server: the shared state, the request's path, JSON body and bearer token in, the answer out. */
    interface StateRoute {
        Object route(State state, String path, JsonObject in, String token);
    }

    /** A handler that runs the route with the shared state locked. */
    static HttpHandler locked(StateRoute route) {
        return exchange -> answer(exchange, () -> {
            JsonObject in = body(exchange);
            State state = StubServer.state();
            synchronized (state) {
                return route.route(state, exchange.getRequestURI().getPath(), in, bearer(exchange));
            }
        });
    }

    /** A handler's work: its answer, or a Fail. */
    interface Route {
        Object answer() throws IOException;
    }

    /** The match of a path that regex matches whole, or null. */
    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    /** A number (a decimal's whole part) from a path or field, else 422. */
    static int number(String text) {
        return (int) decimal(text);
    }

    /** A decimal from a path or field, else 422. */
    static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Fail(422, "not a number: " + text);
        }
    }

    /** A field as a string (numbers too), or null when absent. */
    static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A field that must be present, else 422. */
    static String need(JsonObject json, String key) {
        String value = str(json, key);
        if (value == null || value.isEmpty()) {
            throw new Fail(422, key + " is required");
        }
        return value;
    }

    /** The token of "Authorization: Bearer <token>", or null. */
    static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String token = header.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    static void json(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void error(HttpExchange exchange, int status, String message) throws IOException {
        json(exchange, status, Map.of("message", message));
    }

    static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }
}
