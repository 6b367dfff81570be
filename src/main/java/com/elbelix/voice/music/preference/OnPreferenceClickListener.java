package com.elbelix.voice.music.preference;

/**
 * Both calls are made only while the preference is enabled and the touch is on its container.
 */
public interface OnPreferenceClickListener {
	/**
	 * Called on click, after any touch-down callback.
	 */
	public void onPreferenceClick(PreferenceView preferenceView);

	/**
	 * Called when the preference is touched down.
	 * 
	 * @param preferenceView
	 *            the touched preference
	 */
	public void onPreferenceLongClick(PreferenceView preferenceView);
}
