package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the music search server that MusicSearch posts to, which can't be had here. It
 * answers from catalog.json beside it: POST /api/search/pc with the URL-encoded form fields s
 * (keywords joined with "-") and limit gives the songs whose name, artist or album contains every
 * keyword, ignoring case; an empty s gives code 400. GET /covers/NAME serves the covers the
 * answers name; mp3Url points at /songs/ID.mp3 here, whose sound the host's media player supplies
 * (mp3Durations). It listens on a free loopback port; useAsProxy() routes the JVM's plain HTTP
 * there, so the app's URLs stay as they are written.
 */
public class MusicServer {

    private final HttpServer server;
    private final File dir;
    private final JSONArray songs;

    public MusicServer(File dir) throws IOException, JSONException {
        this.dir = dir;
        this.songs = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalog.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("songs");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/search/pc", this::search);
        server.createContext("/covers/", this::cover);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Points the JVM's standard HTTP proxy properties at this server.
     */
    public MusicServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Each song's mp3Url with its duration in ms, for the host's media player to know.
     */
    public Map<String, Integer> mp3Durations() {
        Map<String, Integer> durations = new LinkedHashMap<>();
        for (int i = 0; i < songs.length(); i++) {
            JSONObject song = songs.optJSONObject(i);
            durations.put(base() + "/songs/" + song.optLong("id") + ".mp3", song.optInt("duration"));
        }
        return durations;
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    private void search(HttpExchange exchange) throws IOException {
        String keywords = "";
        int limit = Integer.MAX_VALUE;
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (name.equals("s")) {
                keywords = value.trim();
            } else if (name.equals("limit")) {
                limit = Integer.parseInt(value);
            }
        }
        try {
            JSONObject answer = new JSONObject();
            if (keywords.isEmpty()) {
                answer.put("code", 400);
            } else {
                JSONArray found = new JSONArray();
                for (int i = 0; i < songs.length() && found.length() < limit; i++) {
                    JSONObject song = songs.getJSONObject(i);
                    if (matches(song, keywords.split("-"))) {
                        found.put(toAnswer(song, base()));
                    }
                }
                answer.put("code", 200).put("result", new JSONObject().put("songs", found));
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean matches(JSONObject song, String[] keywords) throws JSONException {
        StringBuilder fields = new StringBuilder(song.getString("name")).append('\n').append(song.getString("album"));
        JSONArray artists = song.getJSONArray("artists");
        for (int i = 0; i < artists.length(); i++) {
            fields.append('\n').append(artists.getString(i));
        }
        String text = fields.toString().toLowerCase(Locale.ROOT);
        for (String keyword : keywords) {
            if (!text.contains(keyword.trim().toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject toAnswer(JSONObject song, String base) throws JSONException {
        JSONArray artists = new JSONArray();
        JSONArray names = song.getJSONArray("artists");
        for (int i = 0; i < names.length(); i++) {
            artists.put(new JSONObject().put("name", names.getString(i)));
        }
        return new JSONObject()
                .put("id", song.getLong("id"))
                .put("name", song.getString("name"))
                .put("mp3Url", base + "/songs/" + song.getLong("id") + ".mp3")
                .put("duration", song.getInt("duration"))
                .put("album", new JSONObject().put("name", song.getString("album"))
                        .put("picUrl", base + "/covers/" + song.getString("cover")))
                .put("artists", artists);
    }

    private void cover(HttpExchange exchange) throws IOException {
        File file = new File(new File(dir, "covers"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
