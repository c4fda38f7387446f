/*
 * Stand-in for the campaign server that the push-campaign library posts to: a small HTTP server on
 * loopback. It checks each post's clientkey against the md5 of its own London minute, answers
 * {"error":1,"date":...} with that minute when the key is stale and
 * {"error":0,"status":"success","country":...} otherwise, and records the users, counts and
 * installs it is told of. Its clock may run apart from the device's, as a real server's can.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CampaignServer {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final HttpServer server;
    private final Clock clock;
    /** What each accepted post carried, by its path: user/add, campaign/count, campaign/install. */
    public final List<Map<String, String>> users = Collections.synchronizedList(new ArrayList<>());
    public final List<String> counts = Collections.synchronizedList(new ArrayList<>());
    public final List<String> installs = Collections.synchronizedList(new ArrayList<>());

    public CampaignServer(int port, Clock clock) throws IOException {
        this.clock = clock;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index.php/", this::handle);
        server.start();
    }

    /** The base URL that the app's campaign.server.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = TrackApiServer.parseQuery(body);
        String minute = ZonedDateTime.now(clock.withZone(ZoneId.of("Europe/London"))).format(MINUTE);
        JsonObject answer = new JsonObject();
        if (!md5(minute).equals(params.get("clientkey"))) {
            answer.addProperty("error", 1);
            answer.addProperty("date", minute);
        } else {
            switch (exchange.getRequestURI().getPath()) {
                case "/index.php/user/add":
                    users.add(params);
                    break;
                case "/index.php/campaign/count":
                    counts.add(params.get("id_campaign"));
                    break;
                case "/index.php/campaign/install":
                    installs.add(params.get("id_campaign"));
                    break;
                default:
                    TrackApiServer.send(exchange, 404, "text/html", new byte[0]);
                    return;
            }
            answer.addProperty("error", 0);
            answer.addProperty("status", "success");
            answer.addProperty("country", params.getOrDefault("country", "").isEmpty() ? "US" : params.get("country"));
        }
        // Served as a PHP page serves it.
        TrackApiServer.send(exchange, 200, "text/html; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
