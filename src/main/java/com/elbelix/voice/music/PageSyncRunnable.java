/*
 * Scrolls the pager smoothly to the queue's current track. It calls setCurrentItem only when the
 * pager shows a different page, so a page that already matches causes no scroll.
 */
package com.elbelix.voice.music;

class PageSyncRunnable implements Runnable {

	final PlayerLayout playerLayout;

	PageSyncRunnable(final PlayerLayout playerLayout)
	{
		this.playerLayout = playerLayout;
	}

	@Override
	public void run() {
		final int index = playerLayout.playlist.getQueue().getCurrentIndex();
		if (index != playerLayout.viewPager.getCurrentItem()) {
			playerLayout.viewPager.setCurrentItem(index, true);
		}
	}
}
