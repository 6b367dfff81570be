/*
 * Loads artist names from a bundled JSON asset into the activity's names field, taking the string
 * array under "content". In its finally block it always signals the activity's worker thread with
 * finish(), whether or not the load succeeded. It implements Runnable, so whoever runs it chooses
 * the thread.
 */
package com.elbelix.voice.music;

import java.io.IOException;
import java.io.InputStream;

import com.elbelix.cloud.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ArtistLoader implements Runnable {

	final MainActivity mainActivity;

	ArtistLoader(final MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		try {
			// The asset name is used exactly as it is spelled here.
			inputStream = mainActivity.getAssets().open("aritsts.json");
			byte[] buffer;
			// The whole asset is read with a single read call, into a buffer sized by available().
			buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			final JSONObject jsonObject = new JSONObject(new String(buffer,
					"utf-8"));
			// I/O and JSON failures only print a stack trace, so on failure names keeps whatever
			// value it had before.
			mainActivity.names = JsonUtils.getStringArray(JsonUtils.getJsonArray(jsonObject,
					"content"));
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final JSONException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException ignore) {
				}
			}
			// Sitting in finally, this signal reaches the worker thread after success and after
			// either kind of failure.
			mainActivity.workerThread.finish();
		}
	}
}
