/*
 * Runs on the player's handler and hands a search result to the player layout. When the activity's
 * searchPending flag is set and the list is non-empty, it passes a one-element list holding a
 * randomly chosen song. Otherwise it passes the list unchanged, even when the list is null or
 * empty.
 */
package com.elbelix.voice.music;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class PlayListUpdater implements Runnable {

	final MusicListCallback musicCallback;
	private final List playList;

	PlayListUpdater(final MusicListCallback musicCallback,
			final List playList) {
		this.musicCallback = musicCallback;
		this.playList = playList;
	}

	@Override
	public void run() {
		List finalList = playList;
		if (musicCallback.mainActivity.searchPending && playList != null
				&& !playList.isEmpty()) { // no query posted -
											// load random
			finalList = new ArrayList(1);
			// nextInt(size) returns a value from 0 to size - 1, so 25 results give an index from 0
			// to 24.
			final int songIndex = new Random().nextInt(playList.size());
			finalList.add(playList.get(songIndex));
		}
		musicCallback.mainActivity.playerLayout.setPlayList(finalList);
	}
}
