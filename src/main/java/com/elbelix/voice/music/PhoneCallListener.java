package com.elbelix.voice.music;

import android.telephony.PhoneStateListener;

class PhoneCallListener extends PhoneStateListener {
    final PlayerService service;

    PhoneCallListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Any non-idle call state (0 is CALL_STATE_IDLE) pauses playback. Going back to idle does
        // not resume it.
        if (state != 0 && this.service.player != null) {
            this.service.player.pause();
        }
    }
}
