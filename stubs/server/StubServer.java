// Stand-in, not the real servers: one small JDK-only HTTP server on this machine for the app server
// (feedback, config, agreement pages) and for the image service (token, five image effects).
// Run alone: java stubs/server/StubServer.java [port] [data file]; tests call StubServer.start(port).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public final List<String> feedbacks = new CopyOnWriteArrayList<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicLong logId = new AtomicLong(System.currentTimeMillis());
    private final Properties data = new Properties();
    private final HttpServer server;

    public StubServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/feedback", this::feedback);
        server.createContext("/app/config", this::config);
        server.createContext("/app/agreement/", this::agreement);
        server.createContext("/oauth/token", this::token);
        server.createContext("/image/", this::image);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port, "stubs/server/stub-data.properties");
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        new StubServer(port, args.length > 1 ? args[1] : "stubs/server/stub-data.properties");
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    private void feedback(HttpExchange ex) throws IOException {
        String content = field(body(ex), "content");
        if (content == null || content.trim().isEmpty()) {
            send(ex, 200, "{\"code\":400,\"message\":\"content is empty\",\"data\":null}");
            return;
        }
        feedbacks.add(content);
        send(ex, 200, "{\"code\":200,\"message\":\"ok\",\"data\":\"feedback " + feedbacks.size() + " received\"}");
    }

    private void config(HttpExchange ex) throws IOException {
        String key = field(body(ex), "configKey");
        String value = data.getProperty("config." + key + ".value");
        if (value == null) {
            send(ex, 200, "{\"code\":404,\"message\":\"no config " + quote(key) + "\",\"data\":null}");
            return;
        }
        send(ex, 200, "{\"code\":200,\"message\":\"ok\",\"data\":{\"status\":"
                + data.getProperty("config." + key + ".status", "0") + ",\"configValue\":\"" + quote(value) + "\"}}");
    }

    private void agreement(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/app/agreement/".length());
        String page = data.getProperty("page." + key);
        byte[] html = ("<html><head><meta charset=\"utf-8\"></head><body>"
                + (page == null ? "no page " + key : page) + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(page == null ? 404 : 200, html.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(html);
        }
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (!"client_credentials".equals(query.get("grant_type"))
                || !data.getProperty("client.id").equals(query.get("client_id"))
                || !data.getProperty("client.secret").equals(query.get("client_secret"))) {
            send(ex, 401, "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id or secret\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        // The reply says the token lasts 2592000 seconds, but this stub never expires it: it stays
        // in the tokens set until the server stops, unlike an OAuth token endpoint, whose tokens
        // stop working after expires_in.
        send(ex, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
    }

    private void image(HttpExchange ex) throws IOException {
        Map<String, String> fields = form(body(ex));
        if (!tokens.contains(fields.get("access_token"))) {
            send(ex, 200, "{\"error_code\":110,\"error_msg\":\"Access token invalid\"}");
            return;
        }
        BufferedImage image = fields.get("image") == null ? null
                : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(fields.get("image"))));
        if (image == null) {
            send(ex, 200, "{\"error_code\":216201,\"error_msg\":\"image format error\"}");
            return;
        }
        String effect = ex.getRequestURI().getPath().substring("/image/".length());
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getRGB(x, y);
                result.setRGB(x, y, effect(effect, (p >> 16) & 255, (p >> 8) & 255, p & 255));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(result, "png", out);
        send(ex, 200, "{\"log_id\":" + logId.incrementAndGet() + ",\"image\":\""
                + Base64.getEncoder().encodeToString(out.toByteArray()) + "\"}");
    }

    /** One simple pixel effect per endpoint. */
    static int effect(String name, int r, int g, int b) {
        int grey = (r * 30 + g * 59 + b * 11) / 100;
        switch (name) {
            case "style_trans": // posterize to four levels a channel
                r = r / 64 * 85; g = g / 64 * 85; b = b / 64 * 85;
                break;
            case "selfie_anime": // flat, bright colours
                r = Math.min(255, r / 32 * 32 + 48); g = Math.min(255, g / 32 * 32 + 48); b = Math.min(255, b / 32 * 32 + 48);
                break;
            case "colourize": // sepia tone from the grey value
                r = Math.min(255, grey + 40); g = Math.min(255, grey + 20); b = grey;
                break;
            case "dehaze": // lift the haze: subtract a grey veil and stretch
                r = clamp((r - 40) * 255 / 215); g = clamp((g - 40) * 255 / 215); b = clamp((b - 40) * 255 / 215);
                break;
            case "contrast_enhance": // stretch around the middle
                r = clamp((r - 128) * 3 / 2 + 128); g = clamp((g - 128) * 3 / 2 + 128); b = clamp((b - 128) * 3 / 2 + 128);
                break;
            default:
                throw new IllegalArgumentException("no effect " + name);
        }
        return (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A string field of a flat JSON body. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String quote(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
