/*
 * Submits the search field when the Enter key goes down. It hides the keyboard, takes and clears
 * the text, passes the text to the submit listener if one is set, and then hides the layout. Enter
 * key-up events and all other keys return false, so the field handles them as usual.
 */
package com.elbelix.voice.music;

import android.view.KeyEvent;
import android.view.View;

/**
 * Perform search if enter key pressed.
 * 
 */
class SearchKeyListener implements View.OnKeyListener {

	final SearchLayout searchLayout;

	SearchKeyListener(final SearchLayout layout) {
		this.searchLayout = layout;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// notify submission
				searchLayout.hideKeyboard();
				String text = searchLayout.searchEditText.getText().toString();
				// The field is cleared right after it is read. Empty text is still passed on, and
				// the listener decides what to do with it.
				searchLayout.searchEditText.setText("");
				if (searchLayout.searchLayoutListener != null) {
					searchLayout.searchLayoutListener.onSubmit(text);
				}
				// hide layout
				searchLayout.hide();
				return true;
			}
		}
		return false;
	}
}
