/*
 * Declares a music player's contract: a replaceable PlayQueue with playback by index, a listener,
 * transport commands, a cover lookup per track, and release.
 */
package com.elbelix.voice.music.player;

import android.graphics.Bitmap;

import com.elbelix.cloud.entity.Music;

public interface MusicPlayer {
    Bitmap getCover(Music track);

    PlayQueue getQueue();

    void playIndex(int index);

    void setQueue(PlayQueue queue);

    void setListener(PlayerListener listener);

    void play();

    boolean isPlaying();

    void stop();

    void pause();

    void next();

    void previous();

    void release();
}
