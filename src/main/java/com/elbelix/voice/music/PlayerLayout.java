/*
 * Player screen: a ViewPager of track cards over a blurred background, plus an auto progress bar.
 * bindPlaylist attaches the PlayerBinder from the service and registers a playback listener on it.
 * setPlayList then builds a normal-mode PlayQueue from the tracks, hands it to the binder, creates
 * the pager adapter on first use, refreshes the blur and starts playback from the first track.
 * Helper objects given this layout transform pages, react to page changes and run the delayed page
 * sync that scheduleSlide posts.
 */
package com.elbelix.voice.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager.PageTransformer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elbelix.cloud.entity.Music;
import com.elbelix.voice.music.player.PlayMode;
import com.elbelix.voice.music.player.PlayQueue;
import com.elbelix.voice.music.player.PlayerListener;
import com.elbelix.voice.music.view.AutoProgressbar;
import com.elbelix.voice.music.view.BlurView;

import java.util.List;

public class PlayerLayout extends FrameLayout {
	private final String tag = "PlayerLayout";
	private final boolean autoPlay = false;

	private PageTransformer pageTransformer = new CardPageTransformer(this);
	private OnPageChangeListener pageChangeListener = new PlayerPageChangeListener(this);
	Runnable autoSlideRunnable = new PageSyncRunnable(this);
	ViewPager viewPager;
	AutoProgressbar progressBar;
    private BlurView blurView;

	public PlayerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Removes any pending run before posting, so only one slide is ever queued and each call
	 * restarts the delay. For example, a call at t=0 with 3000 followed by one at t=1000 with 3000
	 * fires once, at t=4000.
	 */
	final void scheduleSlide(int delay) {
		removeCallbacks(autoSlideRunnable);
		postDelayed(autoSlideRunnable, delay);
	}

	void applyBlur(Bitmap bitmap, int radius) {
		blurView.postBlur(bitmap, radius);
	}

	public void resetBlur() {
		blurView.release();
	}

	private PlayerListener stateListener = new PlaybackListener(this);
	PagerAdapter pagerAdapter;
	PlayerBinder playlist;
	SpeechLayout speechLayout;
	long lastUpdate;

	/**
	 * speechLayout is always replaced. The playback listener is registered only for a non-null
	 * binder that differs from the current one, so binding the same binder again does not register
	 * it twice.
	 */
	public void bindPlaylist(PlayerBinder binder, SpeechLayout speechLayout) {
		this.speechLayout = speechLayout;
		if (binder != null && binder != playlist) {
			this.playlist = binder;
			this.playlist.setListener(stateListener);
		}
	}

	public PlayerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerLayout(Context context) {
		this(context, null);
	}

	/**
	 * Child views exist only after inflation. The transformer is installed with reverse drawing
	 * order set to true.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		blurView = (BlurView) findViewById(R.id.blur_view);
		progressBar = (AutoProgressbar) findViewById(R.id.auto_progressbar);
		viewPager = (ViewPager) findViewById(R.id.playerViewPager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setPageTransformer(true, pageTransformer);
	}

	/**
	 * playlist must already be set through bindPlaylist. A null or empty list leaves the queue,
	 * pager and playback untouched.
	 */
	public void setPlayList(List<Music> musics) {
		if (musics != null && musics.size() > 0) {
			PlayQueue list = new PlayQueue();
			list.setMode(PlayMode.NORMAL);
			list.addAll(musics);
			list.setCurrentIndex(0);
			playlist.setQueue(list);

			// The adapter is created once and reused; later lists only trigger
			// notifyDataSetChanged.
			if (pagerAdapter == null) {
				pagerAdapter = new PlayerPagerAdapter(this);
				viewPager.setAdapter(pagerAdapter);
			}

			applyBlur(playlist.getCover(null), 0);
			blurView.clearCache();
			pagerAdapter.notifyDataSetChanged();
			// Pager and queue both start at index 0 before play, so the visible card matches the
			// track that begins playing.
			viewPager.setCurrentItem(0);
			playlist.play();
		}
	}
}
