package com.elbelix.voice.music;

import com.elbelix.voice.music.view.MaskFrameLayout;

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
				.setSpeechState(2);
		mainActivity.controller.pausePlayback();
		mainActivity.running = true;
	}

	@Override
	public void onRecognitionStop(final MaskFrameLayout layout) {
		// Stopping ends playback; onHidden later calls resumePlayback.
		mainActivity.controller.stopPlayback();
		mainActivity.running = false;
	}

	@Override
	public void onHidden(final MaskFrameLayout layout) {
		// running is cleared before playback resumes.
		mainActivity.running = false;
		mainActivity.controller.resumePlayback();
	}
}
