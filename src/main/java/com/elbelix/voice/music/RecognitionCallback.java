/*
 * Handles speech recognizer events for the main activity and turns them into UI state and music
 * searches. When speech begins, recognition is marked running, the button switches to the volume
 * display, and any search still in flight is cancelled. When speech ends, the button switches to
 * progress. A result starts a cloud search, passing 25. Ready, result, error and destroy callbacks
 * return the recognition state to idle. Volume updates reach the button only while recognition is
 * running.
 */
package com.elbelix.voice.music;

import android.text.TextUtils;
import android.widget.Toast;

import com.elbelix.cache.CaseInsensitiveMap;
import com.elbelix.voice.music.view.VoiceButton;

import java.util.Random;

class RecognitionCallback implements com.elbelix.voice.music.speech.RecognitionCallback {

	final MainActivity mainActivity;

	RecognitionCallback(final MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onReady() {
		// Only the state is reset here. The button keeps its current look until speech begins.
		mainActivity.voiceHelper.setState(RequestType.TYPE_RECOG,
				PlaybackState.STATE_IDLE);
	}

	@Override
	public void onVolume(final int volume, final int min, final int max) {
		// Samples that arrive in any other state, such as analyzing after speech ends, are
		// ignored, so the button does not jump back to showing volume.
		if (mainActivity.voiceHelper.getState(RequestType.TYPE_RECOG) == PlaybackState.STATE_RUNNING) {
			mainActivity.speechLayout.setSpeechVolume(volume);
		}
	}

	@Override
	public void onError(final int error, final String description) {
		// Error code 1 skips both the event and the toast but still goes through the reset below.
		// Code 3 shows the speech_reply_null text, and any other code shows the generic reply
		// error.
		if (error != 1) {
			mainActivity.trackEvent("  THM_MUSIC_SPEECH_ERROR");
			switch (error) {
			case 3:
				Toast.makeText(mainActivity.getApplicationContext(),
						mainActivity.getString(R.string.speech_reply_null),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(mainActivity.getApplicationContext(),
						mainActivity.getString(R.string.speech_reply_error),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
		// This reset runs for every error code, including 1.
		mainActivity.voiceHelper.setState(RequestType.TYPE_RECOG,
				PlaybackState.STATE_IDLE);
		mainActivity.speechLayout
				.setSpeechState(1);
		mainActivity.resetSpeechLayout();
	}

	@Override
	public void onResult(final String matchedSentence,
			final CaseInsensitiveMap semantics) {
		// The matched sentence is shown as the hint before any search starts.
		mainActivity.speechLayout.setSpeechHint(matchedSentence);
		boolean success = false;
		if (semantics != null) {
			final String name = semantics.getIgnoreCase("name");
			final String artist = semantics.getIgnoreCase("artist");
			final String album = semantics.getIgnoreCase("album");
			// There are three cases. If semantics are present but name, artist and album are all
			// empty, a random artist from names is searched and searchPending is set, so
			// PlayListUpdater keeps one random song. If any of the three fields is set, a
			// structured search runs. With no semantics at all, the raw sentence is searched.
			if (TextUtils.isEmpty(name) && TextUtils.isEmpty(artist)
					&& TextUtils.isEmpty(album)) {
				mainActivity.searchPending = true;
				// The index comes from nextInt(names.length), so it ranges from 0 to length - 1
				// over the names loaded by ArtistLoader.
				success = mainActivity.cloudManager.search(
						mainActivity.names[new Random().nextInt(mainActivity.names.length)],
						25);
				mainActivity.trackEvent(" THM_MUSIC_SEARCH_RANDOM");
			} else {
				mainActivity.searchPending = false;
				success = mainActivity.cloudManager.search(name, artist, album,
						25);
			}
		} else {
			mainActivity.searchPending = false;
			success = mainActivity.cloudManager.search(matchedSentence,
					25);
		}
		// A false return from any of the three searches shows the search error toast.
		if (!success) {
			Toast.makeText(mainActivity.getApplicationContext(),
					mainActivity.getString(R.string.search_error),
					Toast.LENGTH_SHORT).show();
		}
		// Recognition goes back to idle as soon as the search call returns.
		mainActivity.voiceHelper.setState(RequestType.TYPE_RECOG,
				PlaybackState.STATE_IDLE);
	}

	@Override
	public void onSpeechBegin() {
		mainActivity.voiceHelper.setState(RequestType.TYPE_RECOG,
				PlaybackState.STATE_RUNNING);
		mainActivity.speechLayout
				.setSpeechState(VoiceButton.VOLUME);
		// The event label keeps its leading space.
		mainActivity.trackEvent(" THM_MUSIC_SPEECH");
		// A search still running is cancelled, so its list can't answer this query.
		if (!mainActivity.cloudManager.isCancelled()) {
			mainActivity.cloudManager.cancel();
		}
		// Listening is cancelled when speech begins after the mask has stopped running.
		if (!mainActivity.running) {
			mainActivity.controller.cancelListening();
		}
	}

	@Override
	public void onSpeechEnd() {
		// Stays in the analyzing state, button state PROGRESS, until onResult or onError.
		mainActivity.voiceHelper.setState(RequestType.TYPE_RECOG,
				PlaybackState.STATE_ANALYZING);
		mainActivity.speechLayout
				.setSpeechState(VoiceButton.PROGRESS);
	}

	@Override
	public void onDestroyed() {
		// This performs the same reset as an error, without a toast or an event.
		mainActivity.voiceHelper.setState(RequestType.TYPE_RECOG,
				PlaybackState.STATE_IDLE);
		mainActivity.speechLayout
				.setSpeechState(1);
		mainActivity.resetSpeechLayout();
	}
}
