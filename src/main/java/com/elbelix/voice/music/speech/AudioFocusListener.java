/*
 * Focus-change listener that BaseSpeechRecognizer abandons focus with; it keeps its owner but
 * ignores every change.
 */
package com.elbelix.voice.music.speech;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final BaseSpeechRecognizer owner;

	AudioFocusListener(BaseSpeechRecognizer owner) {
		this.owner = owner;
	}

	public void onAudioFocusChange(int focusChange) {
	}
}
