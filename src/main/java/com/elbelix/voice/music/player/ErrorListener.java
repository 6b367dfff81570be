/*
 * Handles MediaPlayer errors for ThemePlayer, stopping playback and notifying the listener for
 * fatal ones. Returning false leaves the error unhandled, after which MediaPlayer calls the
 * completion listener.
 */
package com.elbelix.voice.music.player;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final ThemePlayer player;

    ErrorListener(ThemePlayer themePlayer) {
        this.player = themePlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // MEDIA_ERROR_UNKNOWN is fatal: stop, then report the error, whose listener may go on to the
        // next track.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            this.player.stop();
            if (this.player.listener != null) {
                this.player.listener.onError();
            }
            return true;
        } else if (what != -1) {
            return false;
        } else {
            // -1 errors are counted in one-second windows that start at the first error of each
            // window.
            long now = System.currentTimeMillis();
            if (now - this.player.lastErrorTime > 1000) {
                this.player.errorCount = 1;
                this.player.lastErrorTime = now;
            } else {
                this.player.errorCount++;
                // A third -1 error within a second of the first stops playback. Example: errors at
                // 0, 300 and 800 ms count 1, 2, 3 and the third stops; an error at 1200 ms would
                // start a new window at 1.
                if (this.player.errorCount > 2) {
                    this.player.stop();
                    if (this.player.listener != null) {
                        this.player.listener.onError();
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
