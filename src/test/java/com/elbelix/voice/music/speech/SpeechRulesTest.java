/*
 * Tests how IflytekSpeechRecognizer handles what the speech and understanding services return, by
 * feeding its listeners and parsers directly, plus one full AppRun search with empty semantics.
 * Heard records each callback as a string, so tests can assert the exact order, and keeps the last
 * semantics map. readyRecognizer runs init and then the main looper before a test drives the
 * recognizer.
 */
package com.elbelix.voice.music.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbelix.cache.CaseInsensitiveMap;
import com.elbelix.cloud.entity.Music;
import com.elbelix.voice.music.AppRun;
import com.elbelix.voice.music.R;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.UnderstanderResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechRulesTest {

    /** What the recognizer tells its callback, in order. */
    static class Heard implements RecognitionCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Holds the map from the last onResult; null when that result carried no semantics.
         */
        CaseInsensitiveMap semantics;

        public void onReady() { events.add("ready"); }
        public void onSpeechBegin() { events.add("begin"); }
        public void onVolume(int volume, int min, int max) { }
        public void onSpeechEnd() { events.add("end"); }
        public void onDestroyed() { events.add("destroyed"); }
        public void onResult(String text, CaseInsensitiveMap map) { events.add("result " + text); semantics = map; }
        public void onError(int code, String description) { events.add("error " + code); }
    }

    private final Heard heard = new Heard();

    private IflytekSpeechRecognizer readyRecognizer() {
        IflytekSpeechRecognizer recognizer = new IflytekSpeechRecognizer(RuntimeEnvironment.getApplication());
        recognizer.setCallback(heard);
        recognizer.init();
        // Running the looper delivers the ready callbacks that init schedules; the cancel test
        // shows two of them.
        shadowOf(Looper.getMainLooper()).idle();
        return recognizer;
    }

    /** Understood semantics without a name, artist or album play one random track by a listed artist. */
    @Test
    public void semanticsWithoutSlotsPlayARandomListedArtist() throws Exception {
        AppRun run = new AppRun();
        // Empty slots leave nothing to search by name, artist or album.
        TextUnderstander.semantic("{\"slots\":{}}");
        run.say(run.activity.findViewById(R.id.fragment_container), "来首歌");
        run.until(() -> run.binder().getQueue() != null && run.binder().isPlaying());
        assertEquals(1, run.binder().getQueue().size());
        Music track = run.binder().getQueue().getCurrent();
        // The random track's artist field must contain one of the four loaded artist names.
        assertTrue(Arrays.stream(new String[] {"周杰伦", "王菲", "陈奕迅", "Beyond"}).anyMatch(track.getArtist()::contains));
        run.close();
    }

    @Test
    public void understandingFillsTheSlots() {
        IflytekSpeechRecognizer recognizer = readyRecognizer();
        // The buffer holds the dictated text that onResult reports along with the semantics.
        recognizer.resultBuffer.append("words");
        recognizer.understanderListener.onResult(new UnderstanderResult(
                "{\"semantic\":{\"slots\":{\"artist\":\"A\",\"album\":\"B\",\"song\":\"S\",\"category\":\"C\"}}}"));
        assertEquals("A", heard.semantics.get("artist"));
        assertEquals("B", heard.semantics.get("ALBUM"));
        // Keys are looked up case-insensitively; song and category join with a hyphen into name,
        // and a response of playmusic is added.
        assertEquals("S-C", heard.semantics.get("name"));
        assertEquals("playmusic", heard.semantics.get("response"));

        recognizer.understanderListener.onResult(new UnderstanderResult("{\"semantic\":{\"slots\":{\"category\":\"C\"}}}"));
        // With only a category, it alone becomes the name.
        assertEquals("C", heard.semantics.get("name"));
        recognizer.understanderListener.onResult(new UnderstanderResult("{\"text\":\"words\"}"));
        // Without a semantic section, the name falls back to the dictated words.
        assertEquals("words", heard.semantics.get("name"));
        recognizer.understanderListener.onResult(new UnderstanderResult("not json"));
        // Unparseable JSON and an understanding error both leave the semantics null, yet the
        // result is still reported with the buffered words.
        assertNull(heard.semantics);
        heard.semantics = new CaseInsensitiveMap(1);
        recognizer.understanderListener.onError(new SpeechError(20001, "down"));
        assertNull(heard.semantics);
        assertEquals("result words", heard.events.get(heard.events.size() - 1));
    }

    @Test
    public void dictationJsonAndErrorCodes() {
        IflytekSpeechRecognizer recognizer = readyRecognizer();
        // parseResult joins, in order, the w values under each ws element's cw list and skips
        // empty lists, so the two fragments give abc; broken JSON gives an empty string.
        assertEquals("abc", recognizer.parseResult("{\"ws\":[{\"cw\":[{\"w\":\"ab\"}]},{\"cw\":[{\"w\":\"c\"}]}]}"));
        assertEquals("ab", recognizer.parseResult("{\"ws\":[{\"cw\":[{\"w\":\"ab\"}]},{\"cw\":[]}]}"));
        assertEquals("", recognizer.parseResult("{"));
        // Service codes 10118 and 20006 map to the app's codes 5 and 9.
        assertEquals(5, recognizer.mapErrorCode(new SpeechError(10118, "")));
        assertEquals(9, recognizer.mapErrorCode(new SpeechError(20006, "")));
    }

    @Test
    public void cancelListeningActsOnlyWhileListening() {
        IflytekSpeechRecognizer recognizer = readyRecognizer();
        assertEquals(Arrays.asList("ready", "ready"), heard.events);
        SpeechRecognizer.hear("hello");
        recognizer.startListening();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recognizer.recognizer.isListening());
        // The first cancel, while listening, stops the recognizer and reports error 2; the second,
        // with nothing listening, reports nothing more.
        recognizer.cancelListening();
        assertFalse(recognizer.recognizer.isListening());
        recognizer.cancelListening();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ready", "ready", "begin", "error 2"), heard.events);
        recognizer.release();
        // release reports destroyed right after those four events.
        assertEquals("destroyed", heard.events.get(4));
    }
}
