package com.elbelix.voice.music;

import android.os.Handler;
import android.os.Message;

class SpeechHandler extends Handler {

	final SpeechLayout speechLayout;

	SpeechHandler(final SpeechLayout layout)
	{
		this.speechLayout = layout;
	}

	@Override
	public void handleMessage(final Message msg) {
		// arg1 is the max volume captured when the message was queued.
		if (msg.what == speechLayout.volumeMessage) {
			speechLayout.voiceButton.setVolumeAnimated(msg.arg1, true, 100, 500);
		} else {
			super.handleMessage(msg);
		}
	}
}
