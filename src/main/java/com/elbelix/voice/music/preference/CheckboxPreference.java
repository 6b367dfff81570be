/*
 * Shows a checkbox whose state lives in the preference store under the preference key.
 * Construction loads the stored value, and each click on the enabled row flips the value and saves
 * it.
 */
package com.elbelix.voice.music.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.elbelix.voice.music.R;

public class CheckboxPreference extends Preference {

	private final String logTag = "CheckboxPreference";

	/**
	 * Assigned in createContentView while the superclass constructor runs. It has no initializer,
	 * so it keeps that value once this class's own fields are set up.
	 */
	private CheckBox checkBox;

	public CheckboxPreference(Context context) {
		this(context, null);
	}

	public CheckboxPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCheckbox(context);
	}

	private void initCheckbox(Context context) {
		setContentIcon(null);
		setSummaryIcon(null);
		// Runs after Preference has opened the store, so readValue can query it. When nothing is
		// stored, the box's current state is the default.
		checkBox.setChecked((Boolean) readValue(checkBox.isChecked()));
	}

	@Override
	protected View createContentView() {
		View contentView = inflate(this.context, R.layout.preference_checkbox,
				null);
		checkBox = (CheckBox) contentView.findViewById(R.id.preference_content);
		return contentView;
	}

	public Object readValue(Object defaultValue) {
		return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
	}

	@Override
	protected void onPreferenceValueLoaded(SharedPreferences sp) {
		boolean preValue = sp.getBoolean(key, checkBox.isChecked());
		// Writes the inverse of the stored value: stored false becomes checked true, which
		// setChecked commits at once.
		setChecked(!preValue);
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
		editor.putBoolean(key, checked);
		editor.commit();
	}
}
