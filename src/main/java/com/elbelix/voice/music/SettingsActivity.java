/*
 * Shows the settings screen and, on each creation, sets its only-WiFi checkbox from the stored
 * setting.
 */
package com.elbelix.voice.music;

import android.app.Activity;
import android.os.Bundle;

import com.elbelix.voice.music.preference.CheckboxPreference;
import com.elbelix.voice.music.settings.SettingsHelper;

public class SettingsActivity extends Activity {
    private CheckboxPreference onlyWifiPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_settings);

        onlyWifiPreference = (CheckboxPreference) findViewById(R.id.id_preference_only_wifi);
        // The summary is cleared, so no summary text is shown.
        onlyWifiPreference.setSummary("");
        // The state is read again on every onCreate, including when the activity is recreated.
        onlyWifiPreference.setChecked(SettingsHelper.isSettingEnabled(this));
    }
}
