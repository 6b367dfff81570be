/*
 * Hides a preference's detail layout once that view's hide animation has finished; start and
 * repeat events are ignored.
 */
package com.elbelix.voice.music.preference;

import android.view.View;
import android.view.animation.Animation;

class PreferenceAnimationListener implements Animation.AnimationListener {
	final PreferenceView view;

	PreferenceAnimationListener(PreferenceView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Compares by reference, so only the view's own hide set triggers this.
		if (animation == this.view.hideAnimation)
			view.detailLayout.setVisibility(View.GONE);
	}
}
