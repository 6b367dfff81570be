/*
 * Relays player events to the listener the service currently holds, skipping the relay when none
 * is set. Cover loads, pauses and starts refresh the service notification before relaying.
 * requestPlayback decides whether a play() call may proceed: the service listener may veto it,
 * then the Wi-Fi setting and network state decide. A Wi-Fi lock is taken each time playback is
 * allowed and released when the player reports it stopped.
 */
package com.elbelix.voice.music;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.elbelix.cloud.entity.Music;
import com.elbelix.voice.music.player.PlayerListener;
import com.elbelix.voice.music.settings.SettingsHelper;

class PlayerListenerAdapter implements PlayerListener {
    final PlayerService service;

    PlayerListenerAdapter(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onBuffering(int percent) {
        if (this.service.listener != null) {
            this.service.listener.onBuffering(percent);
        }
    }

    @Override
    public void onProgress(int currentPosition, int duration) {
        if (this.service.listener != null) {
            this.service.listener.onProgress(currentPosition, duration);
        }
    }

    @Override
    public void onTrackChanged(Music track) {
        if (this.service.listener != null) {
            this.service.listener.onTrackChanged(track);
        }
    }

    @Override
    public void onCoverLoaded(Music track, Bitmap cover) {
        this.service.showNotification();
        if (this.service.listener != null) {
            this.service.listener.onCoverLoaded(track, cover);
        }
    }

    @Override
    public boolean requestPlayback() {
        // A listener that refuses playback vetoes it before any network check runs.
        if (this.service.listener != null && !this.service.listener.requestPlayback()) {
            return false;
        }
        // With the setting on and Wi-Fi off, playback is refused and a short toast explains why.
        if (SettingsHelper.isSettingEnabled(this.service) && !this.service.wifiManager.isWifiEnabled()) {
            Toast.makeText(this.service, "only wifi play", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.service.wifiManager.isWifiEnabled() || !this.service.telephonyManager.isNetworkRoaming()) {
            // The lock taken here is released in onStopped.
            this.service.wifiLock.acquire();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStopped() {
        this.service.wifiLock.release();
        if (this.service.listener != null) {
            this.service.listener.onStopped();
        }
    }

    @Override
    public void onPaused() {
        this.service.showNotification();
        if (this.service.listener != null) {
            this.service.listener.onPaused();
        }
    }

    @Override
    public void onPlaying() {
        this.service.showNotification();
        if (this.service.listener != null) {
            this.service.listener.onPlaying();
        }
    }

    @Override
    public void onError() {
        if (this.service.listener != null) {
            this.service.listener.onError();
        }
    }
}
