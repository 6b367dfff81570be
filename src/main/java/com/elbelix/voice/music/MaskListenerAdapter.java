/*
 * An abstract mask listener that leaves the shown and hidden callbacks empty, so subclasses
 * implement only recognition start and stop. SpeechLayout calls those two only when its listener
 * is an instance of this class.
 */
package com.elbelix.voice.music;

import com.elbelix.voice.music.view.MaskFrameLayout;
import com.elbelix.voice.music.view.MaskFrameLayoutListener;

/**
 * Simple adapter that only requires 2 method implementation.
 * 
 */
public abstract class MaskListenerAdapter implements MaskFrameLayoutListener {

	public abstract void onRecognitionStart(MaskFrameLayout layout);

	public abstract void onRecognitionStop(MaskFrameLayout layout);

	@Override
	public void onHidden(final MaskFrameLayout layout) {
	}

	@Override
	public void onShown(final MaskFrameLayout layout) {
	}
}
