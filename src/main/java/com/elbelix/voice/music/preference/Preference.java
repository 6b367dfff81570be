/*
 * Base for preferences backed by a named SharedPreferences file. The three-argument constructor
 * reads the file name and key from the preference_robot attributes, then opens the store and its
 * editor. A click on the enabled container first notifies the click listener and then hands the
 * store to onPreferenceValueLoaded.
 */
package com.elbelix.voice.music.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.elbelix.voice.music.R;

public abstract class Preference extends PreferenceView {

	protected String key;

	private String name = "preference_default";

	private SharedPreferences.OnSharedPreferenceChangeListener changeListener = null;

	protected SharedPreferences sharedPreferences;

	protected SharedPreferences.Editor editor;

	public Preference(Context context) {
		this(context, null);
	}

	/**
	 * Does not read attributes, so the store and editor stay unset on this path.
	 */
	public Preference(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		key = "_base_default_preference";
	}

	public Preference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		key = "_base_default_preference";
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.preference_robot);

		// A missing or empty file name keeps "preference_default".
		final String name = typedArray.getString(R.styleable.preference_robot_name);
		if (name != null && !name.equals("")) {
			this.name = name;
		}

		// Takes the key attribute as it is, which is null when the attribute is absent.
		key = typedArray.getString(R.styleable.preference_robot_key);

		typedArray.recycle();

		sharedPreferences = getContext().getSharedPreferences(this.name,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	protected abstract void onPreferenceValueLoaded(SharedPreferences sp);

	public String getKey() {
		return key;
	}

	public String getPreferenceName() {
		return name;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Runs after the listener call in super.onClick, so the listener sees the value before the
		// subclass changes it.
		if (v == container && enabled) {
			onPreferenceValueLoaded(sharedPreferences);
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPreferenceName(String name) {
		if (name == null || name.equals(""))
			return;
		this.name = name;
	}
}
