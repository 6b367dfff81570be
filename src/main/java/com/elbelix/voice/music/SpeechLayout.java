/*
 * A mask layout that shows the voice button and a hint line, drives the button's state, and
 * detects silence from recent volume samples. Showing resets the hint, and once fully shown it
 * tells a MaskListenerAdapter listener to start recognition; dismissMask tells that listener to
 * stop. setSpeechVolume feeds a window of three samples. While speech is loud, the button follows
 * the volume directly. When all three samples are 9 or below, a message through SpeechHandler
 * animates the button to its max volume after 500 ms, unless a louder sample arrives first.
 */
package com.elbelix.voice.music;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elbelix.b.async.BoundedQueue;
import com.elbelix.voice.music.view.MaskFrameLayout;
import com.elbelix.voice.music.view.VoiceButton;

import java.util.Iterator;

/**
 * Layout containing animated voice button and some supporting views.
 * 
 * @see VoiceButton
 * 
 */
public class SpeechLayout extends MaskFrameLayout {

	private final String TAG = "SpeechLayout";

	private TextView hintView;
	VoiceButton voiceButton;

	/**
	 * A window with capacity 3 that holds recent volume samples for isSilent.
	 */
	private BoundedQueue<Integer> volumeWindow = new BoundedQueue<Integer>(3);

	private final int maxVolume = 0xff;
	/**
	 * The code SpeechHandler handles.
	 */
	final int volumeMessage = 256;

	/**
	 * A Handler created without a looper binds to the thread that constructs this view.
	 */
	private Handler handler = new SpeechHandler(this);
	private OnTouchListener touchListener = new SpeechTouchListener(this);

	public SpeechLayout(final Context context) {
		super(context);
	}

	public SpeechLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeechLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns true only when the window is full and no sample exceeds border. With border 9,
	 * samples 4, 9, 7 count as silent and 4, 10, 7 do not. With fewer than three samples it always
	 * returns false.
	 */
	private boolean isSilent(final int volume, final int border) {
		volumeWindow.offer(volume);
		if (volumeWindow.size() >= volumeWindow.getCapacity()) {
			for (final Integer amplitude : volumeWindow.getQueue()) {
				if (amplitude > border) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Notify listener about stopping recognition
	 */
	public final void dismissMask() {
		// Only a MaskListenerAdapter has the stop callback, so any other listener type is skipped.
		if (maskLayoutListener != null
				&& maskLayoutListener instanceof MaskListenerAdapter) {
			((MaskListenerAdapter) maskLayoutListener)
					.onRecognitionStop(this);
		}
	}

	@Override
	protected void onShowing() {
		super.onShowing();
		// reset text
		hintView.setText(getResources().getString(
				R.string.hint_speech_press_to_speak));
	}

	/**
	 * Recognition starts once the mask is fully shown.
	 */
	@Override
	protected void onShown() {
		super.onShown();
		if (maskLayoutListener != null
				&& maskLayoutListener instanceof MaskListenerAdapter) {
			((MaskListenerAdapter) maskLayoutListener).onRecognitionStart(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout starts hidden and is not shown until it appears as a mask.
		setVisibility(GONE);
		setOnTouchListener(touchListener);
		// set up views
		hintView = (TextView) findViewById(R.id.voiceButtonHintText);
		voiceButton = (VoiceButton) findViewById(R.id.voiceButton);
		// set default state
		setSpeechState(1);
	}

	public final void setSpeechHint(final String text) {
		hintView.setText(text);
	}

	public final void setSpeechMaxVolume(final int volume) {
		voiceButton.setMaxVolume(volume);
	}

	/**
	 * The window is cleared only when changeState reports a real change into VOLUME, so silence
	 * detection starts over from fresh samples.
	 */
	public final void setSpeechState(final int state) {
		if (voiceButton.changeState(state)
				&& state == VoiceButton.VOLUME) {
			volumeWindow.clear();
		}
	}

	public final void setSpeechVolume(final int volume) {
		if (isSilent(volume, 9)) {
			// Only one message can be pending at a time. Later silent samples leave it in place,
			// so the 500 ms deadline is not pushed back.
			if (!handler.hasMessages(volumeMessage)) {
				final Message message = handler.obtainMessage(volumeMessage,
						voiceButton.getMaxVolume(), 0);
				// arg1 carries the button's max volume as it was when the message was scheduled.
				handler.sendMessageDelayed(message, 500);
			}
		} else {
			// A loud sample cancels the pending animation, so it cannot fire while the user is
			// still speaking.
			handler.removeMessages(volumeMessage);
			voiceButton.setVolumeAnimated(volume, true);
		}
	}
}
