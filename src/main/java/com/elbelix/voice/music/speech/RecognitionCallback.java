package com.elbelix.voice.music.speech;

import com.elbelix.cache.CaseInsensitiveMap;

public interface RecognitionCallback {
	public void onReady();

	public void onSpeechBegin();

	/**
	 * volume lies in min..max; the shown engine reports 0..30.
	 */
	public void onVolume(int volume, int min, int max);

	public void onSpeechEnd();

	public void onDestroyed();

	/**
	 * jsonObject is null when understanding fails.
	 */
	public void onResult(String resultString, CaseInsensitiveMap jsonObject);

	/**
	 * Reports a recognition error.
	 * 
	 * @param errorCode
	 *            error code
	 * @param description
	 *            error descriptions
	 */
	public void onError(int errorCode, String description);
}
