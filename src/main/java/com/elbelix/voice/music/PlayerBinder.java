/*
 * Hands the service's player to bound clients by forwarding each MusicPlayer call to
 * service.player. Two calls do more than forward: setQueue also refreshes the service
 * notification, and setListener stores the listener on the service instead of passing it to the
 * player.
 */
package com.elbelix.voice.music;

import android.graphics.Bitmap;
import android.os.Binder;

import com.elbelix.cloud.entity.Music;
import com.elbelix.voice.music.player.MusicPlayer;
import com.elbelix.voice.music.player.PlayQueue;
import com.elbelix.voice.music.player.PlayerListener;

public class PlayerBinder extends Binder implements MusicPlayer {
    final PlayerService service;

    public PlayerBinder(PlayerService service) {
        this.service = service;
    }

    @Override
    public Bitmap getCover(Music track) {
        return this.service.player.getCover(track);
    }

    @Override
    public PlayQueue getQueue() {
        return this.service.player.getQueue();
    }

    @Override
    public void playIndex(int index) {
        this.service.player.playIndex(index);
    }

    @Override
    public void setQueue(PlayQueue queue) {
        this.service.player.setQueue(queue);
        // The notification is rebuilt right after the queue is replaced.
        this.service.showNotification();
    }

    @Override
    public void setListener(PlayerListener listener) {
        // The listener is kept on the service, where PlayerListenerAdapter reads it and forwards
        // player events only while it is not null.
        this.service.listener = listener;
    }

    @Override
    public void play() {
        this.service.player.play();
    }

    @Override
    public boolean isPlaying() {
        return this.service.player.isPlaying();
    }

    @Override
    public void stop() {
        this.service.player.stop();
    }

    @Override
    public void pause() {
        this.service.player.pause();
    }

    @Override
    public void next() {
        this.service.player.next();
    }

    @Override
    public void previous() {
        this.service.player.previous();
    }

    @Override
    public void release() {
        this.service.player.release();
    }
}
