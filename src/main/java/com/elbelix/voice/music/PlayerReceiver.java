/*
 * Receives media button broadcasts and forwards play/pause, play, pause, stop, next and previous
 * to PlayerService through startService with a "keyCode" extra, which onStartCommand acts on. Only
 * the key release is forwarded, so one press produces one command instead of two.
 */
package com.elbelix.voice.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class PlayerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			if (event != null) {
				int keyCode = event.getKeyCode();

				boolean handled = false;

				// Any other key code leaves handled false and is dropped.
				switch (keyCode) {
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_MEDIA_PLAY:
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					handled = true;
					break;
				case KeyEvent.KEYCODE_MEDIA_STOP:
					handled = true;
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					handled = true;
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					handled = true;
					break;
				}

				if (handled && event.getAction() == KeyEvent.ACTION_UP) {
					Intent iService = new Intent(context, PlayerService.class);
					iService.putExtra("keyCode", keyCode);
					context.startService(iService);
				}
			}
		}
	}
}
