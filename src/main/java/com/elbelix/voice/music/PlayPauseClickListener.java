/*
 * Handles a click on a page's cover. Tapping a page that is not the current track plays that
 * track, and tapping the current track toggles between play and pause. Either way it logs an
 * analytics event and flashes the label with the play or pause text: the label scales from 3.5
 * down to 1 while fading in, then fades out.
 */
package com.elbelix.voice.music;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

class PlayPauseClickListener implements View.OnClickListener {

	final PlayerPagerAdapter adapter;
	private final int position;
	private final TextView label;

	PlayPauseClickListener(final PlayerPagerAdapter adapter,
			final int position, final TextView label) {
		this.adapter = adapter;
		this.position = position;
		this.label = label;
	}

	@Override
	public void onClick(final View view) {
		String txt = "";
		// position is fixed when the adapter instantiates the page, so it names that page's track
		// in the queue.
		if (adapter.playerLayout.playlist.getQueue().getCurrentIndex() != position) {
			adapter.playerLayout.playlist.playIndex(position);
			txt = adapter.playerLayout.getContext().getResources()
					.getString(R.string.play);
		} else {
			if (!adapter.playerLayout.playlist.isPlaying()) {
				adapter.playerLayout.playlist.play();
				txt = adapter.playerLayout.getContext().getResources()
						.getString(R.string.play);
			} else {
				adapter.playerLayout.playlist.pause();
				txt = adapter.playerLayout.getContext().getResources()
						.getString(R.string.pause);
			}
		}
		// The event label is passed exactly as written here, including its leading spaces.
		BaseActivity.trackEvent(adapter.playerLayout.getContext(),
				"  THM_MUSIC_PLAY_PAUSE");
		label.setText(txt);
		// Every branch assigns txt from a resource, so this check only skips the animation when
		// that resource string is empty.
		if (!TextUtils.isEmpty(txt)) {
			// animate label
			AnimatorSet animator = new AnimatorSet();
			// The X scale, Y scale and fade-in play together, and the fade-out plays after them.
			// setDuration(200) applies to each child animation, so the whole flash lasts about 400
			// ms.
			animator.play(
					ObjectAnimator.ofFloat(label, "scaleX", 3.5f, 1.0f)).with(
							ObjectAnimator.ofFloat(label, "scaleY", 3.5f, 1.0f))
					.with(ObjectAnimator.ofFloat(label, "alpha", 0f, 1.0f))
					.before(ObjectAnimator.ofFloat(label, "alpha", 1.0f, 0.0f));
			animator.setInterpolator(new DecelerateInterpolator(0.8f));
			animator.setDuration(200);
			animator.start();
		}
	}
}
