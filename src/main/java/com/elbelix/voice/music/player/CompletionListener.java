/*
 * Chooses what happens when a track finishes playing.
 */
package com.elbelix.voice.music.player;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final ThemePlayer player;

    CompletionListener(ThemePlayer themePlayer) {
        this.player = themePlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances unless the position is the last one in NORMAL or SHUFFLE mode, which stops
        // playback; in the repeat modes next() wraps to the first position.
        if (!this.player.queue.isLast() || this.player.queue.getMode() == PlayMode.REPEAT || this.player.queue.getMode() == PlayMode.SHUFFLE_AND_REPEAT) {
            this.player.next();
        } else {
            this.player.stop();
        }
    }
}
