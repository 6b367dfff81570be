/*
 * Gives the active network's type so callers can tell, for example, Wi-Fi from mobile data; a
 * network that exists but is not connected gives -1, as no network does.
 */
package com.elbelix.voice.music.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	/**
	 * The active network's type (ConnectivityManager.TYPE_*), or -1 with no connection.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
