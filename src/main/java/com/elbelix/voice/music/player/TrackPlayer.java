/*
 * MediaPlayer tagged with the track it was loaded for, plus preparing, true until PreparedListener
 * runs, and startWhenReady, set when play() arrives before preparation ends.
 */
package com.elbelix.voice.music.player;

import android.media.MediaPlayer;

import com.elbelix.cloud.entity.Music;

class TrackPlayer extends MediaPlayer {
    public Music track;
    public boolean preparing;
    public boolean startWhenReady;
    final ThemePlayer player;

    TrackPlayer(ThemePlayer themePlayer) {
        this.player = themePlayer;
        this.preparing = false;
        this.startWhenReady = false;
    }
}
