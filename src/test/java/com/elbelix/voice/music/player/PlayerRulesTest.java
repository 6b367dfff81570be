/*
 * Calls ThemePlayer's error and completion listeners directly and checks what it reports: a third
 * stream error within a second stops playback, an emptied queue stops a track being prepared, and
 * the last track ends playback unless the queue repeats. events records, in order, the stops,
 * errors and track changes the player's listener receives.
 */
package com.elbelix.voice.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.elbelix.cloud.entity.Music;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    private final List<String> events = new ArrayList<>();
    private ThemePlayer player;

    @Before
    public void threeTracks() {
        player = new ThemePlayer(RuntimeEnvironment.getApplication());
        player.setListener(new PlayerListener() {
            public void onBuffering(int percent) { }
            public void onCoverLoaded(Music music, Bitmap bitmap) { }
            public void onError() { events.add("error"); }
            public void onPaused() { }
            public void onPlaying() { }
            public void onProgress(int position, int duration) { }
            // Returns true for every playback request the player makes.
            public boolean requestPlayback() { return true; }
            public void onStopped() { events.add("stopped"); }
            public void onTrackChanged(Music music) { events.add("track " + music.getName()); }
        });
        PlayQueue queue = new PlayQueue();
        for (int i = 0; i < 3; i++) {
            Music track = new Music();
            track.setName("t" + i);
            track.setPath("file:///songs/" + i + ".mp3");
            // Robolectric's ShadowMediaPlayer needs media info for a path before it can prepare
            // it; here each track lasts 1000 ms with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            queue.add(track);
        }
        player.setQueue(queue);
    }

    @Test
    public void thirdStreamErrorWithinASecondStops() {
        ErrorListener errors = new ErrorListener(player);
        assertFalse(errors.onError(null, -1, 0));
        assertFalse(errors.onError(null, -1, 0));
        assertTrue(events.isEmpty());
        // The first two errors return false and report nothing; the third returns true and reports
        // stopped, then error.
        assertTrue(errors.onError(null, -1, 0));
        assertEquals(List.of("stopped", "error"), events);
        // Backdating the last error by two seconds puts the next one outside the window, so the
        // count restarts at 1.
        player.lastErrorTime = System.currentTimeMillis() - 2000;
        assertFalse(errors.onError(null, -1, 0));
        assertEquals(1, player.errorCount);
        assertFalse(errors.onError(null, 100, 0));
        // The next two calls, codes 100 then 1, end in a second stop and error.
        assertTrue(errors.onError(null, 1, 0));
        assertEquals(List.of("stopped", "error", "stopped", "error"), events);
    }

    @Test
    public void anEmptyQueueStopsATrackStillPreparing() {
        player.play();
        // Replacing the queue with an empty one while t0 is still preparing stops it once the
        // looper runs.
        player.setQueue(new PlayQueue());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(List.of("track t0", "stopped"), events);
    }

    @Test
    public void lastTrackEndsPlaybackUnlessRepeating() {
        player.playIndex(2);
        CompletionListener completion = new CompletionListener(player);
        // On the last track in normal mode, completion stops playback and leaves t2 current.
        completion.onCompletion(null);
        assertEquals(List.of("track t2", "stopped"), events);
        assertEquals("t2", player.getQueue().getCurrent().getName());
        player.getQueue().setMode(PlayMode.REPEAT);
        // With REPEAT, completion wraps from the last track to t0 and reports the change.
        completion.onCompletion(null);
        assertEquals("t0", player.getQueue().getCurrent().getName());
        assertEquals("track t0", events.get(2));
    }
}
