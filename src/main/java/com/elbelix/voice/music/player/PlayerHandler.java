/*
 * Runs ThemePlayer's repeating progress updates.
 */
package com.elbelix.voice.music.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final ThemePlayer player;

    PlayerHandler(ThemePlayer themePlayer) {
        this.player = themePlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == this.player.msgRetry) {
            // Each tick reports progress and reschedules itself with the delay updateProgress
            // returns, so ticks continue until releasePlayer removes the pending message.
            int nextUpdate = this.player.updateProgress();

            this.player.scheduleProgress(nextUpdate);
            return;
        }
        super.handleMessage(msg);
    }
}
