/*
 * Starts a track once it is prepared if it is still the queue's current track and a start was
 * requested meanwhile, then shows its cover from the cache or starts a download.
 */
package com.elbelix.voice.music.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final ThemePlayer player;
    private final TrackPlayer trackPlayer;

    PreparedListener(ThemePlayer themePlayer, TrackPlayer trackPlayer) {
        this.player = themePlayer;
        this.trackPlayer = trackPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Cleared first so the play() below sees a ready player and starts it instead of deferring
        // again.
        this.trackPlayer.preparing = false;
        // A track that is no longer current, or whose start pause() cancelled, stays prepared but
        // silent.
        if (this.player.queue.getCurrent() == this.trackPlayer.track && this.trackPlayer.startWhenReady) {
            this.trackPlayer.startWhenReady = false;
            this.player.play();
            Bitmap bitmap = this.player.getCachedBitmap(this.trackPlayer.track.getUrl());
            if (bitmap == null) {
                // Any earlier cover request is cancelled so only this track's cover is fetched;
                // CoverLoadCallback caches the result.
                if (!this.player.loader.isCancelled()) {
                    this.player.loader.cancel();
                }
                this.player.loader.loadCover(this.trackPlayer.track.getUrl());
            } else if (this.player.listener != null) {
                this.player.listener.onCoverLoaded(this.player.player.track, bitmap);
            }
        }
    }
}
