/*
 * Finishes a MaskFrameLayout mask animation. It acts only when maskRatio has fully reached its
 * target, 1 for showing and 0 for hiding. It then notifies the optional listener and either calls
 * onShown or hides the layout.
 */
package com.elbelix.voice.music.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Reports the end of a mask animation, showing (VISIBLE) or hiding (any other visibility).
 */
class MaskAnimatorListener extends AnimatorListenerAdapter {
    final MaskFrameLayout layout;

    private final int visibility;

    MaskAnimatorListener(MaskFrameLayout layout, int visibility) {
        this.layout = layout;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (visibility == View.VISIBLE) {
            // An animation that ends short of the target, for example a cancelled one at a ratio
            // of 0.5, triggers nothing.
            if (layout.maskRatio >= 1) {
                if (layout.maskLayoutListener != null) {
                    layout.maskLayoutListener.onShown(layout);
                }
                layout.onShown();
            }
        } else {
            if (layout.maskRatio <= 0) {
                if (layout.maskLayoutListener != null) {
                    layout.maskLayoutListener.onHidden(layout);
                }
                // The layout goes GONE before onClipChanged, so the clip update sees the hidden
                // state.
                layout.setVisibility(View.GONE);
                layout.onClipChanged();
            }
        }
    }
}
