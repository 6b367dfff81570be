/*
 * Builds the app through AppRun and checks the state the main screen reaches on start: the bound
 * service, the artist list, a finished worker thread, which layer shows, the recognizer's flag and
 * the shake listener.
 */
package com.elbelix.voice.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.View;

import com.elbelix.voice.music.speech.BaseSpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The main screen opens with the service bound, the recognizer ready and the artists loaded. */
    @Test
    public void startBindsTheServiceAndLoadsTheArtists() throws Exception {
        AppRun run = new AppRun();
        assertSame(run.service, run.binder().service);
        assertArrayEquals(new String[] {"周杰伦", "王菲", "陈奕迅", "Beyond"}, run.activity.names);
        // join with a timeout returns even if the worker still runs, so the isAlive check is what
        // fails a worker that outlasts two seconds.
        run.activity.workerThread.join(2000);
        assertFalse(run.activity.workerThread.isAlive());
        assertEquals(View.GONE, run.activity.speechLayout.getVisibility());
        assertEquals(View.VISIBLE, run.activity.findViewById(R.id.fragment_container).getVisibility());
        // The flag is private to BaseSpeechRecognizer, so it is read by reflection on that
        // declaring class.
        assertEquals(true, AppRun.field(run.recognizer(), BaseSpeechRecognizer.class, "initialized"));
        SensorManager sensors = (SensorManager) run.activity.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(run.activity));
        run.close();
    }
}
