/*
 * Handles SDK initialization for IflytekSpeechRecognizer. Result code 0 marks it initialized and
 * calls onReady; any other code is reported as callback error 1. Logging depends on logEnabled.
 */
package com.elbelix.voice.music.speech;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class InitCallback implements InitListener {

	final IflytekSpeechRecognizer recognizer;

	InitCallback(IflytekSpeechRecognizer recognizer) {
		this.recognizer = recognizer;
	}

	public void onInit(int code) {
		if (this.recognizer.logEnabled) {
			Log.d("KdxfSpeechRecognizer", "SpeechRecognizer init() code = "
					+ code);
		}
		if (code == 0) {
			this.recognizer.initialized = true;
			if (this.recognizer.callback != null) {
				this.recognizer.callback.onReady();
			}
		} else if (this.recognizer.callback != null) {
			this.recognizer.callback.onError(1, "");
		}

	}
}
