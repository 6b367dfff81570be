package com.elbelix.voice.music;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
    final PlayerService service;

    PhoneCallListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Any non-idle call state pauses playback. Going back to idle does not resume it.
        if (state != TelephonyManager.CALL_STATE_IDLE && this.service.player != null) {
            this.service.player.pause();
        }
    }
}
