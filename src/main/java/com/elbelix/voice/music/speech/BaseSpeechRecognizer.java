/*
 * Common base for speech recognizers. It holds the context, result callback, handler and VAD
 * timeout shared by subclasses, and leaves init, start, cancel, stop and the volume range to them.
 * Release gives up audio focus through the owned focus listener.
 */
package com.elbelix.voice.music.speech;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;

public abstract class BaseSpeechRecognizer {

	protected Context context;

	protected RecognitionCallback callback;

	protected boolean logEnabled = false;

	private String tag = "BSpeechRecognizer";

	protected boolean initialized = false;

	protected Handler handler;

	protected int vadTimeout = 4000;

	private AudioManager audioManager;
	private final boolean available;
	private AudioManager.OnAudioFocusChangeListener focusListener;

	public BaseSpeechRecognizer(Context context) {
		this.available = true;
		// Bound to the thread that constructs the recognizer, which must have a Looper.
		this.handler = new Handler();
		this.focusListener = new AudioFocusListener(this);
		this.context = context;
		this.audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	protected void appendSegment(StringBuilder builder, String segment) {
		// Null builders and empty segments are skipped. Each kept segment ends with '-', so 'a'
		// then 'b' gives 'a-b-', and callers trim the last dash.
		if (builder != null && !TextUtils.isEmpty(segment)) {
			builder.append(segment);
			builder.append("-");
		}
	}

	public abstract void init();

	public void setCallback(RecognitionCallback callback) {
		this.callback = callback;
	}

	/**
	 * The base version starts nothing and reports false.
	 */
	public boolean startListeningWithTimeout(int vadTimeout) {
		return false;
	}

	public abstract boolean startListening();

	public abstract boolean cancelListening();

	public abstract boolean stopListening();

	public boolean release() {
		// True only when focus was given up.
		return this.audioManager.abandonAudioFocus(this.focusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public abstract int getMaxVolume();
}
