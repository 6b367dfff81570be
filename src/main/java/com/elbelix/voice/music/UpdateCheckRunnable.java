/*
 * BaseActivity.onCreate posts this 300 ms after creation to run the automatic, wifi-only update
 * check.
 */
package com.elbelix.voice.music;

class UpdateCheckRunnable implements Runnable {

	final BaseActivity baseActivity;

	UpdateCheckRunnable(final BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public void run() {
		baseActivity.checkUpdate(true);
	}
}
