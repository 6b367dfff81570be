/*
 * Main screen of the voice music player. onCreate binds to PlayerService, which creates it, and
 * sets up the speech recognizer with its callback. It also registers PlayerReceiver for media
 * buttons, creates the cloud music search, wires the speech overlay into the touch surface, and
 * posts the artist loader to a worker looper after 100 ms. The listener objects stored in fields
 * receive this activity and drive search, recognition and the service connection. An accelerometer
 * listener, registered only between onResume and onPause, opens a lazily inflated search panel on
 * a hard shake. onDestroy releases the recognizer and blur, unbinds, stops the service and
 * unregisters the media button receiver.
 */
package com.elbelix.voice.music;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import com.elbelix.b.async.LooperThread;
import com.elbelix.cloud.MusicListener;
import com.elbelix.cloud.SearchRequest;
import com.elbelix.cloud.MusicSearch;
import com.elbelix.voice.music.speech.BaseSpeechRecognizer;
import com.elbelix.voice.music.speech.IflytekSpeechRecognizer;
import com.elbelix.voice.music.view.MaskFrameLayoutListener;

public class MainActivity extends BaseActivity implements SensorEventListener {

    /**
     * Its looper backs workerHandler, so artistLoader runs off the UI thread.
     */
    LooperThread workerThread;
    private final String tag = "ThmMusic";
    PlayerStateManager voiceHelper;
    SearchRequest cloudManager;
    private NormalLayout normalLayout;
    private SensorManager sensorManager;
    private SearchLayout searchLayout;
    SpeechLayout speechLayout;
    PlayerLayout playerLayout;
    BaseSpeechRecognizer controller;

    boolean running = false;
    boolean searchPending = false;
    String[] names;

    private AudioManager audioManager;
    private Handler workerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // BIND_AUTO_CREATE creates PlayerService if it is not running. serviceConnection receives
        // the binder later, asynchronously.
        bindService(new Intent(this, PlayerService.class), serviceConnection, BIND_AUTO_CREATE);
        controller = new IflytekSpeechRecognizer(this);
        controller.setCallback(speechCallback);
        controller.init();
        voiceHelper = new PlayerStateManager(null);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Makes PlayerReceiver the media button target. onDestroy unregisters an equal component
        // name.
        audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), PlayerReceiver.class.getName()));
        cloudManager = new MusicSearch(this, cloudListener);

        speechLayout = (SpeechLayout) findViewById(R.id.speech_container);
        speechLayout.setMaskLayoutListener(maskListener);
        // The overlay's volume scale comes from the recognizer, so controller must already exist
        // at this point.
        speechLayout.setSpeechMaxVolume(controller.getMaxVolume());

        normalLayout = (NormalLayout) findViewById(R.id.fragment_container);
        normalLayout.setSpeechLayout(speechLayout);
        workerThread = new LooperThread("artist thread");
        workerHandler = new Handler(workerThread.getLooper());
        // The 100 ms delay queues the loader on the worker thread rather than running it inside
        // onCreate.
        workerHandler.postDelayed(artistLoader, 100);
    }

    /**
     * These field initializers run during construction, before onCreate. The listeners passed to
     * bindService, setCallback, MusicSearch and the layouts are therefore already built.
     */
    private Runnable artistLoader = new ArtistLoader(this);

    private SearchSubmitListener searchListener = new SearchTextListener(this);

    private MaskFrameLayoutListener maskListener = new RecognitionStateListener(this);

    private com.elbelix.voice.music.speech.RecognitionCallback speechCallback = new RecognitionCallback(this);

    private MusicListener cloudListener = new MusicListCallback(this);

    PlayerBinder playerBinder;

    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

    /**
     * Stopping the service after unbinding is needed because PlayerReceiver may also have started
     * it with startService. A started service survives unbinding until stopService is called.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
            controller = null;
        }
        if (playerLayout != null) {
            playerLayout.resetBlur();
            playerLayout = null;
        }
        unbindService(serviceConnection);

        stopService(new Intent(this, PlayerService.class));
        // ComponentName compares by value, so a new instance matches the one registered in
        // onCreate.
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), PlayerReceiver.class.getName()));
    }

    /**
     * Sends the task to the background instead of finishing, so the activity and its service
     * binding stay alive and playback continues.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Pairs with the registration in onResume. Also cancels any recognition in progress so nothing
     * keeps listening while paused. controller is null only after onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        if (controller != null) {
            controller.cancelListening();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        // a strong shake opens the search panel
        if (sensorType == Sensor.TYPE_ACCELEROMETER && speechLayout.getVisibility() != View.VISIBLE) {
            // A shake is any axis reading above 19 m/s², roughly twice gravity (9.81). For
            // example, values {3, 20.5, 9} trigger through the y axis, while {12, 15, 9} do not.
            // Shakes are ignored while the speech overlay is visible.
            if ((Math.abs(values[0]) > 19 || Math.abs(values[1]) > 19 || Math.abs(values[2]) > 19)) {
                // A ViewStub can be inflated only once, so the inflated panel is kept in
                // searchLayout and the stub is looked up only until then.
                if (searchLayout == null) {
                    ViewStub search = (ViewStub) findViewById(R.id.search_container);
                    if (search != null) {
                        searchLayout = (SearchLayout) search.inflate();
                        searchLayout.setSearchLayoutListener(searchListener);
                    }
                }
                // Skips the show and the tracking event while the panel is already open, so
                // repeated sensor readings during one shake count once.
                if (searchLayout != null && searchLayout.getVisibility() != View.VISIBLE) {
                    trackEvent(" THM_MUSIC_SEARCH");
                    searchLayout.show();
                }

            }
        }
    }

    /**
     * Closes an open search panel when the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.hide();
        }
    }

    final void resetSpeechLayout() {
        speechLayout.hide();
    }

}
