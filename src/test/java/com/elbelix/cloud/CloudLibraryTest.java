/*
 * Drives the cloud request classes under Robolectric against a local MusicServer and a loopback
 * HTTP echo server, recording the callbacks in a Calls listener. Requests finish on other threads,
 * so tests wait with until, which also idles the main looper so posted callbacks run. The tests
 * cover song searches and their parsing, how answer codes become error codes, form encoding and
 * headers, cancelling, failed connections, and the JSON and case-insensitive map helpers.
 */
package com.elbelix.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.elbelix.cache.CaseInsensitiveMap;
import com.elbelix.cloud.entity.Music;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import musicserver.MusicServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What a request tells its listener. */
    static class Calls extends MusicListener {
        /**
         * Keeps start, finished, error, bitmap and cancel in the order they arrive, so tests can
         * assert whole sequences.
         */
        final List<String> events = new ArrayList<>();
        List<Music> songs;
        String text;
        Bitmap bitmap;
        int progress = -1;

        public void onLoadStarted() { events.add("start"); }
        public void onLoadFinished() { events.add("finished"); }
        public void onLoadError(int code) { events.add("error " + code); }
        public void onMusicList(List<Music> list) { songs = list; }
        public void onProgress(int percent) { progress = percent; }
        /**
         * Keeps the raw text, then hands it to MusicListener's own onResult, which yields the song
         * list or an error callback as the other tests show.
         */
        public void onResult(int type, int id, String result) { text = result; super.onResult(type, id, result); }
        public void onBitmap(int type, Bitmap image) { bitmap = image; events.add("bitmap"); }
        public void onCancel() { events.add("cancel"); }
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and idling the main looper each time, so about 10 s at
     * most; the final assert fails the test if the condition never held.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A music search posts its keywords and turns the answer into songs. */
    @Test
    public void musicSearchFindsSongsWithTheirArtistsJoined() throws Exception {
        MusicServer server = new MusicServer(new File("stubs/musicserver")).useAsProxy();
        Calls calls = new Calls();
        MusicSearch search = new MusicSearch(context, calls);
        // search returns true here and the song arrives later through onMusicList, so the test
        // waits for it.
        assertTrue(search.search("十年", "", "陈奕迅", 25));
        until(() -> calls.songs != null);
        assertEquals(1, calls.songs.size());
        assertEquals("Music {id=66282,name=十年,album=黑白灰,artist=陈奕迅,duration=205000}", calls.songs.get(0).toString());
        // A successful search reports exactly start then finished, with no error, and progress
        // ends at 100.
        assertEquals(List.of("start", "finished"), calls.events);
        assertEquals(100, calls.progress);

        calls.songs = null;
        search.search("因为爱情", 0);
        until(() -> calls.songs != null);
        assertEquals(1, calls.songs.size());
        Music song = calls.songs.get(0);
        // Several artists of one song are joined with a hyphen into one string.
        assertEquals("陈奕迅-王菲", song.getArtist());
        // The song's path is one of the server's known mp3 files, and its url points at its cover
        // image.
        assertTrue(server.mp3Durations().containsKey(song.getPath()));
        assertTrue(song.getUrl().endsWith("/covers/yinweiaiqing.png"));
        // All-empty terms send nothing and return false.
        assertFalse(search.search("", "", "", 25));

        calls.bitmap = null;
        // Type 3 fetches an image, which comes back through onBitmap; swapping the file name asks
        // for another cover, whose size is 250x200.
        search.execute(song.getUrl().replace("yinweiaiqing", "u87"), 0, 3, null);
        until(() -> calls.bitmap != null);
        assertEquals(250, calls.bitmap.getWidth());
        assertEquals(200, calls.bitmap.getHeight());
        server.stop();
    }

    @Test
    public void answerCodesBecomeErrors() throws Exception {
        Calls calls = new Calls();
        MusicSearch search = new MusicSearch(context, calls);
        String[] answers = {"{\"code\":400}", "{\"code\":403}", "{\"code\":500}", "{}", "{\"code\":200}",
                "{\"code\":200,\"result\":{}}", "", "not json"};
        for (String answer : answers) {
            search.onResult(301, 2, answer);
        }
        // Each answer maps as asserted: 400 to 3, 403 to 6, 500 and a missing code to 8, 200
        // without songs to 7, and empty or non-JSON text to 1; no finished event follows any of
        // them.
        assertEquals(List.of("error 3", "error 6", "error 8", "error 8", "error 7", "error 7", "error 1", "error 1"),
                calls.events);
        // A song entry without artists gets a null artist, and a null entry still becomes a Music
        // with defaults: id -1, empty name and album, duration 0.
        search.onResult(301, 2, "{\"code\":200,\"result\":{\"songs\":[{\"name\":\"x\",\"artists\":[]},null]}}");
        assertEquals(2, calls.songs.size());
        assertNull(calls.songs.get(0).getArtist());
        assertEquals("Music {id=-1,name=,album=,artist=null,duration=0}", calls.songs.get(1).toString());
    }

    @Test
    public void requestsPostFormsWithHeadersAndReportFailures() throws Exception {
        // Port 0 takes a free port on loopback; the handler echoes method, body and Cookie header,
        // and /slow waits 1 s first so a request can be cancelled while it runs.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> bodies = new ArrayList<>();
        echo.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = (exchange.getRequestMethod() + " " + bodies.get(bodies.size() - 1) + " "
                    + exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort();
        Calls calls = new Calls();
        MusicSearch request = new MusicSearch(context, calls);
        // A request that has never run counts as cancelled, and an empty url is refused with
        // false.
        assertTrue(request.isCancelled());
        assertFalse(request.execute("", 1, 2, Map.of("a", "1")));

        assertTrue(request.execute(url + "/form", 1, 2, Map.of("a", "1 & b=2")));
        until(() -> calls.text != null);
        // Parameters are form-encoded into a POST body, spaces as plus signs and & and = escaped,
        // and the request carries a Cookie header with an appver value.
        assertEquals("POST a=1+%26+b%3D2 appver=1.5.0.75771;", calls.text);
        request.execute(url + "/image", 1, 3, Map.of("s", "周 杰伦"));
        until(() -> calls.events.contains("bitmap"));
        // Non-ASCII values are sent as UTF-8 percent escapes.
        assertEquals("s=%E5%91%A8+%E6%9D%B0%E4%BC%A6", bodies.get(bodies.size() - 1));
        calls.text = null;
        request.execute(url + "/get", 1, 2, null);
        until(() -> calls.text != null);
        assertEquals("GET  appver=1.5.0.75771;", calls.text);

        request.execute(url + "/slow", 1, 2, null);
        // Cancelling the slow request returns true and leads to an onCancel callback.
        assertTrue(request.cancel());
        assertTrue(request.isCancelled());
        until(() -> calls.events.contains("cancel"));

        echo.stop(0);
        calls.events.clear();
        request.execute(url + "/gone", 1, 2, null);
        until(() -> calls.events.contains("finished"));
        // With the server stopped, the failed connection reports error 1, the same code as
        // unreadable text, and still ends with finished.
        assertEquals(List.of("start", "error 1", "finished"), calls.events);
    }

    @Test
    public void jsonReadsFallBackAndMapKeysIgnoreCase() throws Exception {
        JSONObject json = new JSONObject("{\"n\":\"x\",\"a\":[1,\"b\"],\"o\":{}}");
        // The helpers fall back instead of throwing: a non-numeric value or a null object gives
        // the default, a missing string gives empty text, and a value of the wrong type gives
        // null.
        assertEquals(5, JsonUtils.getIntValue(json, "n", 5));
        assertEquals(5, JsonUtils.getIntValue(null, "n", 5));
        assertEquals("", JsonUtils.getStringValue(json, "missing"));
        assertEquals("x", JsonUtils.getStringValue(json, "n"));
        assertNull(JsonUtils.getJsonArray(json, "n"));
        assertNull(JsonUtils.getJsonObject(json, "a"));
        assertNull(JsonUtils.getJsonObjectAt(new JSONArray("[1]"), 0));
        assertNull(JsonUtils.getStringArray(null));
        assertEquals(List.of("1", "b"), List.of(JsonUtils.getStringArray(JsonUtils.getJsonArray(json, "a"))));

        CaseInsensitiveMap map = new CaseInsensitiveMap(4);
        map.put("Artist", "A");
        assertEquals("A", map.get("ARTIST"));
        assertEquals("A", map.getIgnoreCase("artist"));
        assertTrue(map.containsKey("ARTIST"));
        // Lookups ignore case, and a missing key gives empty text rather than null.
        assertEquals("", map.get("album"));
    }
}
