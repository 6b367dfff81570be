/*
 * A long press on a player page opens the speech mask at the adapter's lastTouch point, which
 * starts at (-1, -1). The event is always consumed, even when no speech layout is attached.
 */
package com.elbelix.voice.music;

import android.view.View;

class PlayerLongClickListener implements View.OnLongClickListener {

	final PlayerPagerAdapter adapter;

	PlayerLongClickListener(final PlayerPagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(final View v) { // pass event to speech layout
		if (adapter.playerLayout.speechLayout != null) {
			adapter.playerLayout.speechLayout.show(adapter.lastTouch.x,
					adapter.lastTouch.y);
		}
		return true;
	}
}
