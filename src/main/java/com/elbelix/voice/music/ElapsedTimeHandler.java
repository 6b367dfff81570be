package com.elbelix.voice.music;

import android.os.Handler;
import android.os.Message;

/**
 * Timer for PlayerStateManager. Each tick adds 1000 ms to elapsedMs.
 */
class ElapsedTimeHandler extends Handler {
    final PlayerStateManager stateManager;

    ElapsedTimeHandler(PlayerStateManager manager) {
        this.stateManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener sees 1000, 2000 and 3000 ms. The tick at 4000 stops without asking it.
        if (msg.what == this.stateManager.ttsTypeId) {
            this.stateManager.elapsedMs += 1000;
            // Ticks once a second for up to three seconds, until the listener accepts
            if (this.stateManager.elapsedMs <= 3000 && (this.stateManager.listener == null || !this.stateManager.listener.accept(this.stateManager.elapsedMs))) {
                sendEmptyMessageDelayed(this.stateManager.ttsTypeId, 1000);
            }
            return;
        }
        super.handleMessage(msg);
    }
}
