/*
 * A pager adapter whose pages mirror the player's play queue. Each page is inflated from
 * player_item, filled with the track's name, artist, album and cover, and given click, long-click
 * and touch listeners. Pages are kept in a sparse array by position so destroyItem can remove
 * them. getItemPosition always answers POSITION_NONE, so any notifyDataSetChanged rebuilds every
 * page.
 */
package com.elbelix.voice.music;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.cloud.entity.Music;

class PlayerPagerAdapter extends PagerAdapter {

	final PlayerLayout playerLayout;

	public PlayerPagerAdapter(final PlayerLayout playerLayout) {
		this.playerLayout = playerLayout;
	}

	/**
	 * The last touch point, read by PlayerLongClickListener to place the speech mask. It holds
	 * (-1, -1) until something records a touch.
	 */
	Point lastTouch = new Point(-1, -1);
	/**
	 * Keyed by page position. Putting a page replaces any older entry at the same position.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		// Removes the view stored for this position rather than the object argument. The two are
		// the same page, because instantiateItem returns the page it stores.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// The count follows the queue size at the moment of the call, so the queue must be updated
		// before the adapter is notified.
		return playerLayout.playlist.getQueue().size();
	}

	@Override
	public int getItemPosition(final Object object) {
		// Makes ViewPager discard and re-create each page on notifyDataSetChanged, which is how
		// new lists and covers appear.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final Music music = playerLayout.playlist.getQueue().getTrack(
				position);
		final View page = PlayerLayout.inflate(playerLayout.getContext(),
				R.layout.player_item, null);
		((TextView) page.findViewById(R.id.title)).setText(music.getName());
		((TextView) page.findViewById(R.id.subtitle)).setText(String.format(
				playerLayout.getContext().getString(R.string.artist),
				music.getArtist()));
		((TextView) page.findViewById(R.id.album)).setText(music.getAlbum());
		TextView hint = (TextView) page.findViewById(R.id.play_pause_text);
		hint.setAlpha(0);
		// The page is stored before it is added, so destroyItem can later find it by position.
		views.put(position, page);
		container.addView(page);
		Bitmap cover = playerLayout.playlist.getCover(music);
		ImageView icon = (ImageView) page.findViewById(R.id.icon);
		icon.setImageBitmap(cover);
		// Each click listener captures this page's position. The hint label was set to alpha 0
		// above, so it becomes visible only during the click animation.
		icon.setOnClickListener(new PlayPauseClickListener(this, position, hint));
		page.setOnLongClickListener(new PlayerLongClickListener(this));
		page.setOnTouchListener(new ControlsTouchListener(this));
		return page;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}
}
