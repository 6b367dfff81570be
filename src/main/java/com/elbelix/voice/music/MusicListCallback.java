package com.elbelix.voice.music;

import android.view.ViewStub;
import android.widget.Toast;

import com.elbelix.cloud.MusicListener;
import com.elbelix.cloud.entity.Music;

import java.util.List;

/**
 * Callback for music list retrieval.
 * 
 */
class MusicListCallback extends MusicListener {

	final MainActivity mainActivity;

	MusicListCallback(final MainActivity activity) {
		mainActivity = activity;
	}

	/**
	 * Every load outcome returns the button to state 1 and resets the layout.
	 */
	@Override
	public void onLoadError(final int errorCode) {
		// failed to fetch song list
		mainActivity.speechLayout
				.setSpeechState(1);
		mainActivity.resetSpeechLayout();
		Toast.makeText(
				mainActivity.getApplicationContext(),
				mainActivity.getString(R.string.search_error),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadFinished() {
		mainActivity.speechLayout
				.setSpeechState(1);
		mainActivity.resetSpeechLayout();
	}

	@Override
	public void onLoadStarted() {
	}

	@Override
	public void onMusicList(final List<Music> list) {
		// inflate PlayerLayout on first use
		boolean delay = false;
		// The first list inflates PlayerLayout from its stub and binds playerBinder, which the
		// service connection must have set by then. Later lists post the playlist 650 ms late
		// instead of immediately.
		if (mainActivity.playerLayout == null) {
			final ViewStub stub = (ViewStub) mainActivity
					.findViewById(R.id.playerStub);
			mainActivity.playerLayout = (PlayerLayout) stub.inflate();
			mainActivity.playerLayout.bindPlaylist(
					mainActivity.playerBinder, mainActivity.speechLayout);
		} else {
			delay = true;
		}
		mainActivity.speechLayout
				.setSpeechState(1);
		mainActivity.resetSpeechLayout();
		// A null or empty list shows the error but is still posted to the player.
		if (list == null || list.size() <= 0) {
			Toast.makeText(
					mainActivity.getApplicationContext(),
					mainActivity.getString(R.string.search_error),
					Toast.LENGTH_SHORT).show();
		}
		// set playlist, delayed if the player was already inflated
		mainActivity.playerLayout.getHandler().postDelayed(
				new PlayListUpdater(this, list), delay ? 650 : 0);
	}

	@Override
	public void onProgress(final int progress) {
	}
}
