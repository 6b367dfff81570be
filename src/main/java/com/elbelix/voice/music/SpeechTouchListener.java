package com.elbelix.voice.music;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes the touches that land on the speech layer, so the views under it get none.
 */
class SpeechTouchListener implements View.OnTouchListener {

	final SpeechLayout speechLayout;

	SpeechTouchListener(final SpeechLayout layout) {
		this.speechLayout = layout;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return true;
	}
}
