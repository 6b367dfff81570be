/*
 * Calls hide() on the search layout when clicked, without submitting the text.
 */
package com.elbelix.voice.music;

import android.view.View;

/**
 * Listener that closes search layout.
 * 
 */
class SearchCloseClickListener implements View.OnClickListener {

	final SearchLayout searchLayout;

	SearchCloseClickListener(final SearchLayout layout) {
		this.searchLayout = layout;
	}

	@Override
	public void onClick(final View v) {
		searchLayout.hide();
	}
}
