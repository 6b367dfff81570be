package com.elbelix.voice.music;

/**
 * Listener that handles search layout submission.
 * 
 */
public interface SearchSubmitListener {

	/**
	 * Receives the raw field text, which may be empty; implementations must check it.
	 */
	void onSubmit(final String query);
}
