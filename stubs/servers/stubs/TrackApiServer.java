/*
 * Stand-in for the track API server that SoundCloudV1Service and SoundCloudV2Service call: a small
 * HTTP server on loopback that answers from the catalogue in stubs/tracks.json. Charts by genre
 * sorted by play count, search by title, pages by offset and limit, a stream link per track id,
 * 404 for an unknown id, 401 without a client_id.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the catalogue from a path relative to the working directory once, at construction.
 * Requests for artwork are served before the client_id check, so pictures load without one.
 * Offsets or limits that run past the end of a list give a short or empty page rather than an
 * error.
 */
public class TrackApiServer {
    private static final Pattern STREAMS = Pattern.compile("/i1/tracks/(\\d+)/streams");
    private final HttpServer server;
    private final List<JsonObject> catalogue = new ArrayList<>();

    public TrackApiServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs/tracks.json")), StandardCharsets.UTF_8)) {
            for (JsonElement track : new Gson().fromJson(reader, JsonArray.class)) {
                catalogue.add(track.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that the app's track.api.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/artworks/")) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/artwork.png")));
            return;
        }
        if (query.getOrDefault("client_id", "").isEmpty()) {
            send(exchange, 401, "{\"error\":\"client_id required\"}");
            return;
        }
        Matcher streams = STREAMS.matcher(path);
        if (streams.matches()) {
            JsonObject track = find(Long.parseLong(streams.group(1)));
            if (track == null) {
                send(exchange, 404, "{\"error\":\"not found\"}");
            } else {
                JsonObject links = new JsonObject();
                links.addProperty("http_mp3_128_url", streamUrl(track, "stream"));
                links.addProperty("preview_mp3_128_url", streamUrl(track, "preview"));
                send(exchange, 200, links.toString());
            }
        } else if (path.equals("/charts")) {
            String genre = query.getOrDefault("genre", "");
            List<JsonObject> chart = new ArrayList<>();
            for (JsonObject track : catalogue) {
                if (genre.equals("soundcloud:genres:all-music") || genre.equals("soundcloud:genres:" + genreKey(track))) {
                    chart.add(track);
                }
            }
            chart.sort((a, b) -> Long.compare(b.get("playback_count").getAsLong(), a.get("playback_count").getAsLong()));
            JsonArray collection = new JsonArray();
            for (JsonObject track : page(chart, query)) {
                JsonObject entry = new JsonObject();
                entry.add("track", answer(track));
                collection.add(entry);
            }
            send(exchange, 200, withCollection(collection));
        } else if (path.equals("/search/tracks")) {
            String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject track : catalogue) {
                if (track.get("title").getAsString().toLowerCase(Locale.ROOT).contains(q)) hits.add(track);
            }
            JsonArray collection = new JsonArray();
            for (JsonObject track : page(hits, query)) collection.add(answer(track));
            send(exchange, 200, withCollection(collection));
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    /** "Hip-hop & Rap" is the chart key hiphoprap. */
    private static String genreKey(JsonObject track) {
        return track.get("genre").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    private String streamUrl(JsonObject track, String kind) {
        return url() + kind + "/" + track.get("id").getAsLong() + ".mp3";
    }

    private JsonObject find(long id) {
        for (JsonObject track : catalogue) {
            if (track.get("id").getAsLong() == id) return track;
        }
        return null;
    }

    private static List<JsonObject> page(List<JsonObject> tracks, Map<String, String> query) {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        return tracks.subList(Math.min(offset, tracks.size()), Math.min(offset + limit, tracks.size()));
    }

    /** The track as the API shows it: artwork as a full URL on this server, or null. */
    private JsonObject answer(JsonObject track) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : track.entrySet()) copy.add(field.getKey(), field.getValue());
        JsonElement artwork = copy.remove("artwork");
        copy.addProperty("artwork_url", artwork == null || artwork.isJsonNull() ? null : url() + artwork.getAsString().substring(1));
        return copy;
    }

    private static String withCollection(JsonArray collection) {
        JsonObject body = new JsonObject();
        body.add("collection", collection);
        return body.toString();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
