/*
 * Starts SettingsActivity from the search layout's context on a long press. Returning true keeps a
 * normal click from also firing after the press.
 */
package com.elbelix.voice.music;

import android.content.Intent;
import android.view.View;

/**
 * Opens settings on long click and always returns true.
 * 
 */
class SettingsLongClickListener implements View.OnLongClickListener {

	final SearchLayout searchLayout;

	SettingsLongClickListener(final SearchLayout layout) {
		this.searchLayout = layout;
	}

	@Override
	public boolean onLongClick(final View v) {
		searchLayout.getContext().startActivity(
				new Intent(searchLayout.getContext(), SettingsActivity.class));
		return true;
	}
}
