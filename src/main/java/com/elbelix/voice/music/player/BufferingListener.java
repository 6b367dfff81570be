/*
 * Copies the MediaPlayer's buffering percentage into ThemePlayer and reports it onward.
 */
package com.elbelix.voice.music.player;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final ThemePlayer player;

    BufferingListener(ThemePlayer themePlayer) {
        this.player = themePlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Repeated values are dropped, so updates of 40, 40, 55 report only 40 and 55.
        if (this.player.bufferPercent != percent) {
            this.player.bufferPercent = percent;
            if (this.player.listener != null) {
                this.player.listener.onBuffering(percent);
            }
        }
    }
}
