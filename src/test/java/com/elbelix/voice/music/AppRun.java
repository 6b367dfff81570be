package com.elbelix.voice.music;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import com.elbelix.voice.music.speech.BaseSpeechRecognizer;
import com.iflytek.cloud.SpeechRecognizer;

import musicserver.MusicServer;

/**
 * The Android host's part, as the start example and the tests run the program: the music server
 * stand-in behind the HTTP proxy with its songs known to the media player, an accelerometer, and
 * the real PlayerService bound to MainActivity. The user's gestures go through the views.
 */
public class AppRun {
    final MusicServer server;
    final PlayerService service;
    final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /** The media player made last, through which the tests play the device's part. */
    MediaPlayer lastPlayer;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Application app = RuntimeEnvironment.getApplication();

    public AppRun() throws Exception {
        server = new MusicServer(new File("stubs/musicserver")).useAsProxy();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
        for (Map.Entry<String, Integer> song : server.mp3Durations().entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getKey()),
                    new ShadowMediaPlayer.MediaInfo(song.getValue(), 0));
        }
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        service = Robolectric.setupService(PlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayerService.class),
                new ComponentName(app, PlayerService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(1000);
        until(() -> activity.names != null);
    }

    public PlayerBinder binder() {
        return activity.playerBinder;
    }

    public BaseSpeechRecognizer recognizer() {
        return activity.controller;
    }

    /** Advances the clock; delayed posts, the worker loopers' too, run. */
    public void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the clock run along with real time until the condition holds (requests run on real threads). */
    public void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    void shake() {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {25f, 3f, 9.8f})
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** Shakes the phone, types the query into the search panel and presses Enter. */
    void typeSearch(String query) {
        shake();
        EditText edit = activity.findViewById(R.id.id_edt_search_name);
        edit.setText(query);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Presses and holds the view, speaks the words once the speech mask is open, then releases. */
    public void say(View view, String words) {
        touch(view, MotionEvent.ACTION_DOWN);
        SpeechRecognizer.hear(words);
        idle(1500);
        touch(view, MotionEvent.ACTION_UP);
        idle(100);
    }

    /** Touches the view near its top left corner, away from the controls on it. */
    static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Reads a private field, for state that the code keeps to itself. */
    static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Leaves the program as Android would and stops the stand-in server. */
    public void close() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }
}
