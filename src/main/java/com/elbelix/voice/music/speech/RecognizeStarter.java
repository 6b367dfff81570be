/*
 * Posted task that applies the recognizer parameters and starts listening with
 * RecognizerCallbacks. A non-zero start code is only logged, and only with logging enabled.
 */
package com.elbelix.voice.music.speech;

import android.util.Log;

class RecognizeStarter implements Runnable {
	final IflytekSpeechRecognizer recognizer;

	RecognizeStarter(IflytekSpeechRecognizer recognizer) {
		this.recognizer = recognizer;
	}

	public void run() {
		recognizer.applyParameters();
		int code = this.recognizer.recognizer
				.startListening(this.recognizer.recognizerListener);
		if (code != 0 && this.recognizer.logEnabled) {
			Log.d("KdxfSpeechRecognizer", "start recog failed: " + code);
		}
	}
}
