/*
 * A back click only calls hide() on the search layout and submits nothing, which is the same thing
 * the close listener does.
 */
package com.elbelix.voice.music;

import android.view.View;

/**
 * Listener that simply hides search layout.
 * 
 */
class SearchBackClickListener implements View.OnClickListener {

	final SearchLayout searchLayout;

	SearchBackClickListener(final SearchLayout layout) {
		this.searchLayout = layout;
	}

	@Override
	public void onClick(final View v) {
		searchLayout.hide();
	}
}
