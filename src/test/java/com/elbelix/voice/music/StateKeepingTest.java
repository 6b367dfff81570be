/*
 * Checks two pieces of player state without AppRun: the timer PlayerStateManager runs while idle,
 * driven by advancing the main looper's clock, and the order in which PlayQueue walks its tracks.
 */
package com.elbelix.voice.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbelix.cloud.entity.Music;
import com.elbelix.voice.music.player.PlayMode;
import com.elbelix.voice.music.player.PlayQueue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateKeepingTest {

    /**
     * Runs every main-looper task due within the given span of looper time, which is what fires
     * the manager's ticks.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void idleStatesTickUntilThreeSecondsOrAccepted() {
        List<Integer> ticks = new ArrayList<>();
        // ticks.add always returns true, so the callback records each elapsed value and accepts it
        // only at 5000 ms or more; that never happens here, so only the three-second cap ends the
        // ticking.
        PlayerStateManager states = new PlayerStateManager(value -> ticks.add(value) && value >= 5000);
        states.setState(RequestType.TYPE_REQUEST, PlaybackState.STATE_RUNNING);
        assertEquals(PlaybackState.STATE_RUNNING, states.getState(RequestType.TYPE_TASK));
        assertFalse(states.isIdle());
        // With the request still running, marking the task idle starts no ticks, as the empty list
        // after five seconds shows.
        states.setState(RequestType.TYPE_TASK, PlaybackState.STATE_IDLE);
        wait(5);
        assertTrue(ticks.isEmpty());

        states.setState(RequestType.TYPE_REQUEST, PlaybackState.STATE_IDLE);
        wait(10);
        // Ticks land at 1000, 2000 and 3000 ms and then stop, although ten seconds pass and none
        // was accepted.
        assertEquals(List.of(1000, 2000, 3000), ticks);

        states.setState(RequestType.TYPE_SELECT, PlaybackState.STATE_ANALYZING);
        // Entering analyzing resets the elapsed count to zero.
        assertEquals(0, states.elapsedMs);
        states.setState(RequestType.TYPE_SELECT, PlaybackState.STATE_IDLE);
        states.setState(RequestType.TYPE_TTS, PlaybackState.STATE_RUNNING);
        wait(5);
        assertEquals(3, ticks.size());

        ticks.clear();
        // This callback accepts at 2000 ms, so ticking ends after the second tick instead of the
        // third.
        PlayerStateManager accepting = new PlayerStateManager(value -> ticks.add(value) && value >= 2000);
        accepting.setState(RequestType.TYPE_RECOG, PlaybackState.STATE_IDLE);
        wait(10);
        assertEquals(List.of(1000, 2000), ticks);
    }

    @Test
    public void queueWrapsBothWaysAndShuffleKeepsEveryTrack() {
        PlayQueue queue = new PlayQueue();
        assertEquals(-1, queue.getCurrentIndex());
        assertNull(queue.getCurrent());
        List<Music> tracks = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Music track = new Music();
            track.setName("t" + i);
            tracks.add(track);
        }
        queue.addAll(tracks);
        assertEquals("t0", queue.getCurrent().getName());
        // From the first track, previous wraps to the last, and next from the last wraps back to
        // the first.
        queue.previous();
        assertEquals("t3", queue.getCurrent().getName());
        assertTrue(queue.isLast());
        queue.next();
        assertEquals("t0", queue.getCurrent().getName());
        assertFalse(queue.isLast());

        queue.setCurrentIndex(4);
        queue.setCurrentIndex(-1);
        // After both out-of-range indexes the current track is still t0.
        assertEquals("t0", queue.getCurrent().getName());
        queue.setCurrentIndex(2);
        assertEquals("t2", queue.getCurrent().getName());

        queue.setMode(PlayMode.SHUFFLE_AND_REPEAT);
        // Turning shuffle on keeps the current track, and four steps of next reach each of the
        // four tracks once.
        assertEquals("t2", queue.getCurrent().getName());
        Set<String> heard = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            heard.add(queue.getCurrent().getName());
            queue.next();
        }
        assertEquals(Set.of("t0", "t1", "t2", "t3"), heard);
        queue.setCurrentIndex(1);
        queue.setMode(PlayMode.NORMAL);
        assertEquals("t1", queue.getCurrent().getName());
        queue.next();
        assertEquals("t2", queue.getCurrent().getName());
    }
}
