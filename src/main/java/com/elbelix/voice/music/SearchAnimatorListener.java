/*
 * When the animation it is attached to ends, hides the soft keyboard and sets the search layout to
 * GONE. A GONE view takes no space and receives no touches.
 */
package com.elbelix.voice.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SearchAnimatorListener extends AnimatorListenerAdapter {

	final SearchLayout searchLayout;

	SearchAnimatorListener(final SearchLayout layout)
	{
		this.searchLayout = layout;
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		searchLayout.hideKeyboard();
		searchLayout.setVisibility(View.GONE);
	}
}
