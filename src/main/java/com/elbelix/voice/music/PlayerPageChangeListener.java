/*
 * Keeps the pager's auto-slide and background in step with user swipes. While a drag or settle is
 * in progress, the pending auto-slide is removed. Once scrolling goes idle, a new slide is
 * scheduled 5 seconds later. Every state change stamps lastUpdate, which PlaybackListener checks
 * before sliding on a track change. Selecting a page logs an event and blurs that track's cover
 * into the background.
 */
package com.elbelix.voice.music;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;

class PlayerPageChangeListener implements ViewPager.OnPageChangeListener {

	final PlayerLayout playerLayout;

	PlayerPageChangeListener(final PlayerLayout playerLayout)
	{
		this.playerLayout = playerLayout;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			playerLayout.scheduleSlide(5000);
		} else {
			playerLayout.removeCallbacks(playerLayout.autoSlideRunnable);
		}
		playerLayout.lastUpdate = SystemClock.uptimeMillis();
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		BaseActivity.trackEvent(playerLayout.getContext(), " THM_MUSIC_BROWSE");
		playerLayout.applyBlur(
				playerLayout.playlist.getCover(playerLayout.playlist.getQueue()
						.getTrack(position)), 200);
	}
}
