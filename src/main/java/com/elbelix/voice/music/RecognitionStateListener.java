package com.elbelix.voice.music;

import com.elbelix.voice.music.view.MaskFrameLayout;
import com.elbelix.voice.music.view.VoiceButton;

/**
 * Listen for state changes in mask view.
 * 
 */
class RecognitionStateListener extends MaskListenerAdapter {

	final MainActivity mainActivity;

	RecognitionStateListener(final MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onRecognitionStart(final MaskFrameLayout layout) {
		mainActivity.voiceHelper.setState(RequestType.TYPE_RECOG,
				PlaybackState.STATE_RUNNING);
		mainActivity.speechLayout
				.setSpeechState(VoiceButton.VOLUME);
		mainActivity.controller.startListening();
		mainActivity.running = true;
	}

	@Override
	public void onRecognitionStop(final MaskFrameLayout layout) {
		// Stopping ends listening; the last result follows.
		mainActivity.controller.stopListening();
		mainActivity.running = false;
	}

	@Override
	public void onHidden(final MaskFrameLayout layout) {
		// running is cleared before a session still listening is cancelled; after onDestroy
		// the recognizer is released and there is none.
		mainActivity.running = false;
		if (mainActivity.controller != null) {
			mainActivity.controller.cancelListening();
		}
	}
}
