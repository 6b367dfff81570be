/*
 * Runs a search typed into the search layout. Non-empty text cancels any search still running and
 * clears searchPending, so PlayListUpdater keeps the full result list, then starts a search
 * passing 25. A toast naming the query appears only when search returns true, and null or empty
 * text does nothing.
 */
package com.elbelix.voice.music;

import android.text.TextUtils;
import android.widget.Toast;

class SearchTextListener implements SearchSubmitListener {

	final MainActivity mainActivity;

	SearchTextListener(final MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onSubmit(final String text) {
		if (!TextUtils.isEmpty(text)) {
			// A search still in flight is cancelled before the new one starts.
			if (!mainActivity.cloudManager.isCancelled()) {
				mainActivity.cloudManager.cancel();
			}
			mainActivity.searchPending = false;
			if (mainActivity.cloudManager.search(text,
					25)) {
				Toast.makeText(
						mainActivity.getApplicationContext(),
						String.format(
								mainActivity.getString(R.string.hint_search_progress),
								text), Toast.LENGTH_LONG).show();
			}
		}
	}
}
