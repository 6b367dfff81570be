/*
 * Background playback service. onCreate creates the ThemePlayer and attaches the listener adapter,
 * registers ControlReceiver for the service's own broadcast action, listens for call state changes
 * and prepares a non-reference-counted Wi-Fi lock; onDestroy tears down the notification,
 * receiver, call listener and player. MainActivity binds through onBind, which returns a
 * PlayerBinder over this service. PlayerReceiver starts the service with media key codes, which
 * onStartCommand handles. showNotification builds an ongoing custom notification whose buttons
 * send that same broadcast action with a request code extra.
 */
package com.elbelix.voice.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.elbelix.cloud.entity.Music;
import com.elbelix.voice.music.player.MusicPlayer;
import com.elbelix.voice.music.player.PlayerListener;
import com.elbelix.voice.music.player.ThemePlayer;
import com.elbelix.voice.music.settings.ImageUtils;

public class PlayerService extends Service {
    private final boolean showNotification = true;
    private final String tag = "PlayerService";
    private final boolean keepAlive = false;
    /**
     * The binder receives this service when it is constructed, and the one instance is returned to
     * every client.
     */
    private Binder binder = new PlayerBinder(this);
    private NotificationManager notificationManager;
    /**
     * Code 1 is what the play button sends; requestPlayPause has the same value.
     */
    private final int requestPlay = 1;
    /**
     * The notification buttons broadcast this action, and the filter registered in onCreate uses
     * the same string, so ControlReceiver gets the clicks.
     */
    private final String playerAction = "android.intent.action.PLAYER_SERVICE";
    private final String extraKey = "android.intent.extra.PLAYER_SERVICE";
    private BroadcastReceiver controlReceiver;
    MusicPlayer player;

    TelephonyManager telephonyManager;
    WifiManager wifiManager;
    WifiManager.WifiLock wifiLock;
    private PhoneStateListener phoneListener;

    /**
     * Listeners are built here, before onCreate, so player.setListener never receives null.
     */
    public PlayerService() {
        super();
        controlReceiver = new ControlReceiver(this);
        phoneListener = new PhoneCallListener(this);
        playerListener = new PlayerListenerAdapter(this);
    }

    private final int requestPlayPause = 1;
    private final int requestNext = 2;
    private final int requestPrevious = 3;

    PlayerListener listener;
    private PlayerListener playerListener;

    /**
     * Dereferences the queue's current track for its name and artist, so it must only be called
     * once a queue with a current item is set.
     */
    final void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        Music music = player.getQueue().getCurrent();

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
        contentView.setImageViewBitmap(R.id.albumArt, ImageUtils.scaleBitmap(this, player.getCover(music), 30));

        contentView.setTextViewText(R.id.albumTitle, music.getName());
        contentView.setTextViewText(R.id.imageText, music.getArtist());
        // On API 9 and lower the button row is hidden. Otherwise the middle button shows a pause
        // icon while playing and a play icon when not.
        if (Build.VERSION.SDK_INT <= 9) {
            contentView.setViewVisibility(R.id.buttonContainer, View.INVISIBLE);
        } else {
            contentView.setViewVisibility(R.id.buttonContainer, View.VISIBLE);
            contentView.setImageViewResource(R.id.play, player.isPlaying() ? R.drawable.ic_action_pause
                    : R.drawable.ic_action_play);
        }
        Intent playIntent = new Intent(playerAction);
        playIntent.putExtra(extraKey, requestPlay);
        // Each button uses its own request code (1, 2, 3). PendingIntents that differ only in
        // extras are treated as the same, so sharing a code would let FLAG_UPDATE_CURRENT
        // overwrite one button's extra with another's.
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, requestPlay, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.play, playPendingIntent);

        Intent nextIntent = new Intent(playerAction);
        nextIntent.putExtra(extraKey, requestNext);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, requestNext, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.next, nextPendingIntent);

        Intent preIntent = new Intent(playerAction);
        preIntent.putExtra(extraKey, requestPrevious);
        PendingIntent previousPendingIntent = PendingIntent
                .getBroadcast(this, requestPrevious, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.prev, previousPendingIntent);

        Intent mainIntent = new Intent(this, MainActivity.class);
        // Tapping the notification body opens MainActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
        builder.setContent(contentView).setContentIntent(resultPendingIntent).setWhen(System.currentTimeMillis())
                .setTicker(getText(R.string.ticker_text)).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true).setSmallIcon(R.drawable.ic_notification_01);

        Notification notification = builder.build();
        // Plain assignment replaces whatever flags the builder set, leaving only the ongoing flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The fixed id 1 means each call replaces the previous notification, and hideNotification
        // cancels that same id.
        notificationManager.notify(1, notification);
    }

    final void hideNotification() {
        notificationManager.cancel(1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new ThemePlayer(this);
        player.setListener(playerListener);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter(playerAction);
        registerReceiver(controlReceiver, filter);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registered here and removed with LISTEN_NONE in onDestroy.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock("PlayerService");
        // Without reference counting, a single release frees the lock however many times it was
        // acquired.
        wifiLock.setReferenceCounted(false);
    }

    /**
     * Removes the notification, unregisters the control receiver and stops call-state updates
     * before releasing the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideNotification();
        unregisterReceiver(controlReceiver);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        player.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int keyCode = intent.getIntExtra("keyCode", -1);
            switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (!player.isPlaying()) {
                    player.play();
                } else {
                    player.pause();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                player.stop();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                player.next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                player.previous();
                break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
