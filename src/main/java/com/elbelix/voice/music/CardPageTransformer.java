/*
 * Creates a parallax effect on player pages. Each child view moves horizontally by its own
 * multiple of the page's position times the page width, so title, artist, cover and album slide at
 * different speeds.
 */
package com.elbelix.voice.music;

import android.support.v4.view.ViewPager;
import android.view.View;

class CardPageTransformer implements ViewPager.PageTransformer {

	final PlayerLayout playerLayout;

	CardPageTransformer(final PlayerLayout playerLayout) {
		this.playerLayout = playerLayout;
	}

	@Override
	public void transformPage(final View page, final float position) {
		final int width = page.getWidth();
		// Pages more than one page width from the centre keep their last offsets.
		if (!(position >= -1 && position <= 1)) {
			return;
		}
		final View title = page.findViewById(R.id.title);
		title.setTranslationX(0.10f * position * width);
		final View subtitle = page.findViewById(R.id.subtitle);
		subtitle.setTranslationX(1.5f * position * width);
		final View cover = page.findViewById(R.id.icon);
		// For width 1080 and position 0.5, the offsets are cover 270 px, title 54, subtitle 810
		// and album 1620. width / 2 is integer division, so a width of 1081 gives 540.
		cover.setTranslationX(position * (width / 2));
		final View album = page.findViewById(R.id.album);
		album.setTranslationX(width * (3.0f * position));
	}
}
