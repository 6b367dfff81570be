/*
 * Reports the outcome of a manual update check. Status 0 opens the update dialog; 1, 2 and 3 each
 * show their own short toast; any other status is ignored. It is registered only when checkUpdate
 * runs with auto false, and it reads the appContext cached in BaseActivity.onCreate.
 */
package com.elbelix.voice.music;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {

	final BaseActivity baseActivity;

	UpdateResponseListener(final BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public void onUpdateReturned(final int updateStatus,
			final UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			// The dialog is given the application context, not the activity.
			UmengUpdateAgent.showUpdateDialog(baseActivity.appContext,
					updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(baseActivity.appContext,
					baseActivity.getString(R.string.no_update_toast),
					Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			Toast.makeText(baseActivity.appContext,
					baseActivity.getString(R.string.wifi_toast),
					Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			Toast.makeText(baseActivity.appContext,
					baseActivity.getString(R.string.timeout_toast),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
