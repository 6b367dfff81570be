/*
 * Connects player events to the player layout. Buffering and progress move the progress bar, and a
 * loaded cover refreshes the pages and the blurred background. A track change resets the bar and
 * may slide the pager, and a playback error shows a toast and then either skips ahead or stops.
 * Paused, playing and stopped events do nothing, and requestPlayback always grants playback.
 */
package com.elbelix.voice.music;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.widget.Toast;

import com.elbelix.cloud.entity.Music;
import com.elbelix.voice.music.player.PlayMode;
import com.elbelix.voice.music.player.PlayQueue;
import com.elbelix.voice.music.player.PlayerListener;
import com.elbelix.voice.music.settings.NetworkChecker;

class PlaybackListener implements PlayerListener {

	final PlayerLayout playerLayout;

	PlaybackListener(final PlayerLayout playerLayout) {
		this.playerLayout = playerLayout;
	}

	@Override
	public void onBuffering(final int percent) {
		playerLayout.progressBar.setBufferPosition(percent);
	}

	@Override
	public void onCoverLoaded(final Music music, final Bitmap bitmap) {
		// The adapter answers POSITION_NONE for every page, so this rebuilds all pages and the new
		// cover appears.
		playerLayout.pagerAdapter.notifyDataSetChanged();
		playerLayout.applyBlur(bitmap, 150);
	}

	@Override
	public void onError() {
		Toast.makeText(playerLayout.getContext(),
				playerLayout.getContext().getString(R.string.play_error),
				Toast.LENGTH_SHORT).show();
		final PlayQueue queue = playerLayout.playlist.getQueue();
		// On error, advance when getNetworkType is not -1 and the track is not last or a repeat
		// mode is on. Otherwise stop.
		if (NetworkChecker.getNetworkType(playerLayout.getContext()) != -1 && (!queue
				.isLast()
				|| queue.getMode() == PlayMode.REPEAT
				|| queue.getMode() == PlayMode.SHUFFLE_AND_REPEAT)) {
			// Example: an error on track 3 of 5 with a network advances to the next track, while
			// an error on the last track without a repeat mode stops playback.
			playerLayout.playlist.next();
		} else {
			playerLayout.playlist.stop();
		}
	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onPlaying() {
	}

	@Override
	public void onProgress(final int position, final int duration) {
		// Multiplying by 1.0f first makes the division floating point: position 30000 of duration
		// 120000 gives 0.25 * 100 = 25. A zero duration yields infinity or NaN, which the int cast
		// turns into Integer.MAX_VALUE or 0.
		playerLayout.progressBar
				.setPosition((int) (1.0f * position / duration * 100.0f));
	}

	@Override
	public boolean requestPlayback() {
		return true;
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onTrackChanged(final Music music) {
		// The bar restarts at 0 for the new track, with its buffer mark set to 1.
		playerLayout.progressBar.setPosition(0);
		playerLayout.progressBar.setBufferPosition(1);
		// slide only if the pager was not scrolled within the last 3 seconds
		if ((SystemClock.uptimeMillis() - playerLayout.lastUpdate) > 3000) {
			// lastUpdate is stamped by PlayerPageChangeListener on every scroll-state change, so a
			// recent user swipe suppresses this automatic slide.
			playerLayout.scheduleSlide(1000);
		}
	}
}
