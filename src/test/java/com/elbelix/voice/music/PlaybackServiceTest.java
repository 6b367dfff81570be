/*
 * Runs the whole app through AppRun for each test and checks the playback service end to end:
 * tracks advancing on completion, the notification and its control broadcasts, play errors with
 * and without a network, audio focus and ringing calls, headset keys, the only-Wi-Fi setting, and
 * teardown. Tests act through gestures, broadcasts and the service's own entry points, then
 * advance the looper clock with idle or wait with until before asserting.
 */
package com.elbelix.voice.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elbelix.voice.music.player.PlayMode;
import com.elbelix.voice.music.settings.SettingsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    private AppRun run;
    private PlayerBinder player;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A new AppRun per test, closed afterwards, keeps the server, service and activity from
     * carrying state into the next test.
     */
    @Before
    public void start() throws Exception {
        run = new AppRun();
        player = run.binder();
    }

    @After
    public void stop() {
        run.close();
    }

    private void playSearch(String query) throws InterruptedException {
        run.typeSearch(query);
        // Waits for both the player screen and actual playback, since the search answer arrives on
        // a real thread.
        run.until(() -> run.activity.playerLayout != null && player.isPlaying());
    }

    private String current() {
        return player.getQueue().getCurrent().getName();
    }

    private void control(int command) {
        // The same broadcast the notification buttons send; idle lets the receiver run before the
        // caller asserts.
        app.sendBroadcast(new Intent("android.intent.action.PLAYER_SERVICE").putExtra("android.intent.extra.PLAYER_SERVICE", command));
        run.idle(10);
    }

    /** Tracks follow each other, the notification shows the track and its buttons act. */
    @Test
    public void queuePlaysOnAndTheNotificationControlsIt() throws Exception {
        playSearch("陈奕迅");
        assertEquals("因为爱情", current());
        // Waits until getCover gives the current track a different object than it gives null, so
        // the track's cover is no longer the one returned for no track.
        run.until(() -> player.getCover(player.getQueue().getCurrent()) != player.getCover(null));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 opens MainActivity, and its inflated content view shows the current
        // title and the joined artists.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        View content = shown.contentView.apply(app, null);
        assertEquals("因为爱情", ((TextView) content.findViewById(R.id.albumTitle)).getText().toString());
        assertEquals("陈奕迅-王菲", ((TextView) content.findViewById(R.id.imageText)).getText().toString());

        // Letting 217.5 s pass runs the current track past its end, and the queue moves to the
        // next one by itself.
        run.idle(217000 + 500);
        run.until(player::isPlaying);
        assertEquals("十年", current());

        // Command 1 toggles pause and play; 2 skips ahead.
        control(1);
        assertFalse(player.isPlaying());
        control(1);
        assertTrue(player.isPlaying());
        control(2);
        run.until(player::isPlaying);
        assertEquals("浮夸", current());

        // Once this track plays out the player stops and keeps it current instead of moving on.
        run.idle(283000 + 500);
        assertFalse(player.isPlaying());
        assertEquals("浮夸", current());

        player.play();
        run.until(player::isPlaying);
        // After a manual play, command 3 goes back one track.
        control(3);
        run.until(player::isPlaying);
        assertEquals("十年", current());
    }

    @Test
    public void playErrorGoesOnWithANetworkAndStopsWithout() throws Exception {
        playSearch("周杰伦");
        // Error callback on the newest MediaPlayer: with a network the app shows the play_error
        // toast and moves to the next track.
        shadowOf(run.lastPlayer).invokeErrorListener(1, 0);
        assertEquals(run.activity.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        run.until(player::isPlaying);
        assertEquals("七里香", current());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same error stops playback and leaves the current track in
        // place.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(run.lastPlayer).invokeErrorListener(1, 0);
        run.idle(1000);
        assertFalse(player.isPlaying());
        assertEquals("七里香", current());

        // REPEAT mode does not change this: without a network an error still stops playback rather
        // than replaying.
        player.getQueue().setMode(PlayMode.REPEAT);
        player.play();
        run.until(player::isPlaying);
        shadowOf(run.lastPlayer).invokeErrorListener(1, 0);
        run.idle(1000);
        assertFalse(player.isPlaying());
        assertEquals("七里香", current());
    }

    @Test
    public void audioFocusAndCallsPause() throws Exception {
        playSearch("十年");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // Transient loss pauses and regaining focus resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());

        // Paused by hand before the loss, regaining focus does not resume.
        player.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.isPlaying());

        player.play();
        // A ringing phone pauses playback once the looper runs.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        run.idle(10);
        assertFalse(player.isPlaying());
    }

    /** Headset keys reach the service as commands, on key-up only. */
    @Test
    public void mediaButtonsCommandTheService() throws Exception {
        playSearch("周杰伦");
        // Clears earlier starts so only the service starts caused by these key broadcasts are
        // counted.
        shadowOf(run.activity.getApplication()).clearStartedServices();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_NEXT)));
        }
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        // Down and up of MEDIA_NEXT plus an up of VOLUME_UP yield one start: only a media key's
        // key-up becomes a command.
        run.idle(10);
        Intent command = shadowOf(run.activity.getApplication()).getNextStartedService();
        assertNull(shadowOf(run.activity.getApplication()).getNextStartedService());
        // The recorded intent is passed to onStartCommand directly, and it skips to the next
        // track.
        run.service.onStartCommand(command, 0, 1);
        run.until(player::isPlaying);
        assertEquals("七里香", current());
        // A keyCode extra is enough for onStartCommand: PLAY_PAUSE pauses, PREVIOUS goes back a
        // track and STOP ends playback.
        run.service.onStartCommand(new Intent().putExtra("keyCode", KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), 0, 2);
        assertFalse(player.isPlaying());
        run.service.onStartCommand(new Intent().putExtra("keyCode", KeyEvent.KEYCODE_MEDIA_PREVIOUS), 0, 3);
        run.until(player::isPlaying);
        assertEquals("晴天", current());
        run.service.onStartCommand(new Intent().putExtra("keyCode", KeyEvent.KEYCODE_MEDIA_STOP), 0, 4);
        assertFalse(player.isPlaying());
    }

    /** The settings screen stores only-Wi-Fi; with it on and Wi-Fi off nothing plays. */
    @Test
    public void onlyWifiSettingRefusesPlaybackWithoutWifi() throws Exception {
        // Shaking shows the panel with the settings button, whose long click opens
        // SettingsActivity; clicking its preference turns only-Wi-Fi on.
        run.shake();
        run.activity.findViewById(R.id.id_btn_settings).performLongClick();
        Intent next = shadowOf(run.activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        settings.findViewById(R.id.preference_container).performClick();
        assertTrue(SettingsHelper.isSettingEnabled(app));

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        run.typeSearch("十年");
        // With Wi-Fi off, searching a song ends in the only-Wi-Fi toast and no playback.
        run.until(() -> "only wifi play".equals(ShadowToast.getTextOfLatestToast()));
        run.idle(500);
        assertFalse(player.isPlaying());
    }

    @Test
    public void playbackRequestFollowsWifiRoamingAndTheSetting() {
        // Checks the playback rule directly on a listener over the real service.
        PlayerListenerAdapter rules = new PlayerListenerAdapter(run.service);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        wifi.setWifiEnabled(false);
        // Wi-Fi off, not roaming and the setting off: playback is allowed and the Wi-Fi lock is
        // taken, and onStopped gives it back.
        assertTrue(rules.requestPlayback());
        assertTrue(run.service.wifiLock.isHeld());
        rules.onStopped();
        assertFalse(run.service.wifiLock.isHeld());
        shadowOf(phone).setIsNetworkRoaming(true);
        // Roaming without Wi-Fi is refused; with Wi-Fi on, roaming is allowed.
        assertFalse(rules.requestPlayback());
        wifi.setWifiEnabled(true);
        assertTrue(rules.requestPlayback());
        // With only-Wi-Fi stored as on, Wi-Fi on allows playback and Wi-Fi off refuses it with a
        // toast.
        SettingsHelper.getPreferences(app).edit().putBoolean(app.getString(R.string.play_control_key), true).commit();
        assertTrue(rules.requestPlayback());
        wifi.setWifiEnabled(false);
        assertFalse(rules.requestPlayback());
        assertEquals("only wifi play", ShadowToast.getTextOfLatestToast());
    }

    /** Back keeps playing; destroying the screen releases and stops everything. */
    @Test
    public void backKeepsPlayingAndLeavingStopsTheService() throws Exception {
        playSearch("十年");
        // Back keeps the activity open and the music playing even after 5 s.
        run.activity.onBackPressed();
        run.idle(5000);
        assertFalse(run.activity.isFinishing());
        assertTrue(player.isPlaying());

        // Destroying the activity clears its recognizer and player layout, unbinds the one service
        // connection and asks PlayerService to stop.
        run.controller.pause().stop().destroy();
        run.idle(1000);
        assertNull(run.activity.controller);
        assertNull(run.activity.playerLayout);
        assertEquals(1, shadowOf(run.activity.getApplication()).getUnboundServiceConnections().size());
        assertEquals(PlayerService.class.getName(),
                shadowOf(run.activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // onDestroy is called by hand; it stops playback and unregisters the ControlReceiver.
        run.service.onDestroy();
        assertFalse(player.isPlaying());
        assertTrue(shadowOf(run.activity.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof ControlReceiver));
    }
}
