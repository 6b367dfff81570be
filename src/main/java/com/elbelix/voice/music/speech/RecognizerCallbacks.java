/*
 * Receives SDK recognition events for IflytekSpeechRecognizer and forwards them to its callback:
 * speech begin and end, volume, and errors mapped by mapErrorCode. Results are gathered into
 * resultBuffer, and the full text goes to the text understander.
 */
package com.elbelix.voice.music.speech;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class RecognizerCallbacks implements RecognizerListener {
	final IflytekSpeechRecognizer recognizer;

	RecognizerCallbacks(IflytekSpeechRecognizer recognizer) {
		this.recognizer = recognizer;
	}

	public void onBeginOfSpeech() {
		// Clearing here keeps text from an earlier session out of the new one.
		this.recognizer.resultBuffer.setLength(0);
		if (this.recognizer.callback != null) {
			this.recognizer.callback.onSpeechBegin();
		}

	}

	public void onEndOfSpeech() {
		if (this.recognizer.callback != null) {
			this.recognizer.callback.onSpeechEnd();
		}

	}

	public void onError(SpeechError error) {
		int errorCode = error.getErrorCode();
		String description = error.getPlainDescription(true);
		if (this.recognizer.logEnabled) {
			Log.d("KdxfSpeechRecognizer", "error: " + errorCode + ", content: "
					+ description);
		}

		if (this.recognizer.callback != null) {
			// The raw code only reaches the log; the callback gets the mapped code with the plain
			// description.
			int mappedCode = this.recognizer.mapErrorCode(error);
			this.recognizer.callback.onError(mappedCode, description);
		}

	}

	public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
	}

	public void onResult(RecognizerResult result, boolean isLast) {
		// Partial results are appended in arrival order. Only the last one triggers understanding
		// of the whole text. Requires the understander from init.
		String text = this.recognizer.parseResult(result.getResultString());
		StringBuffer buffer = this.recognizer.resultBuffer;
		// For results 'ab' and then 'c' with isLast, the understander receives 'abc'.
		buffer.append(text);
		if (isLast) {
			int ret = this.recognizer.understander.understandText(
					this.recognizer.resultBuffer.toString(),
					this.recognizer.understanderListener);
			if (this.recognizer.logEnabled) {
				Log.d("KdxfSpeechRecognizer", "tart text understander ret = "
						+ ret + ", content: " + this.recognizer.resultBuffer.toString());
			}
		}

	}

	public void onVolumeChanged(int volume) {
		if (this.recognizer.callback != null) {
			// Range 0 to 30, the same bound that getMaxVolume reports.
			this.recognizer.callback.onVolume(volume, 0, 30);
		}

	}
}
