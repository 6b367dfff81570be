package com.elbelix.voice.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles control broadcasts for the service. The int extra picks the command.
 */
class ControlReceiver extends BroadcastReceiver {
    final PlayerService service;

    ControlReceiver(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PLAYER_SERVICE")) {
            // 1 toggles play and pause, 2 skips to the next track, and 3 goes back to the previous
            // one, as the notification's buttons send them. A missing extra (-1) or any other value
            // does nothing.
            switch (intent.getIntExtra("android.intent.extra.PLAYER_SERVICE", -1)) {
                case 1:
                    if (this.service.player.isPlaying()) {
                        this.service.player.pause();
                        return;
                    } else {
                        this.service.player.play();
                        return;
                    }
                case 2:
                    this.service.player.next();
                    return;
                case 3:
                    this.service.player.previous();
                    return;
                default:
                    return;
            }
        }
    }
}
