/*
 * Reads the play-control flag from the private preference file named by music_setting_pref.
 * getPreferences opens that file, and isSettingEnabled returns the flag, or false when it was
 * never stored.
 */
package com.elbelix.voice.music.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbelix.voice.music.R;

public class SettingsHelper {

	public static boolean isSettingEnabled(Context context) {
		SharedPreferences sp = getPreferences(context);
		return sp.getBoolean(
				context.getResources().getString(R.string.play_control_key),
				false);
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(
				context.getString(R.string.music_setting_pref),
				Context.MODE_PRIVATE);
	}
}
