/*
 * Callbacks ThemePlayer makes as playback changes; requestPlayback alone returns a value, letting
 * the listener refuse a play() call.
 */
package com.elbelix.voice.music.player;

import android.graphics.Bitmap;

import com.elbelix.cloud.entity.Music;

public interface PlayerListener {
    void onBuffering(int percent);

    void onCoverLoaded(Music music, Bitmap bitmap);

    void onError();

    void onPaused();

    void onPlaying();

    void onProgress(int currentPosition, int duration);

    boolean requestPlayback();

    void onStopped();

    void onTrackChanged(Music music);
}
