package com.elbelix.voice.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlayerServiceConnection implements ServiceConnection {

	final MainActivity mainActivity;

	PlayerServiceConnection(final MainActivity activity)
	{
		this.mainActivity = activity;
	}

	@Override
	public void onServiceConnected(final ComponentName componentName,
			final IBinder binder) {
		// The binder is cast to PlayerBinder. playerBinder stays null until this runs, and
		// MusicListCallback binds it into the player.
		mainActivity.playerBinder = (PlayerBinder) binder;
	}

	@Override
	public void onServiceDisconnected(final ComponentName componentName) {
	}
}
