package com.elbelix.voice.music.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Reports the end of a mask animation; showMode 0 means showing, anything else hiding.
 */
class MaskAnimatorListener extends AnimatorListenerAdapter {
    final MaskFrameLayout layout;

    private final int showMode;

    MaskAnimatorListener(MaskFrameLayout layout, int showMode) {
        this.layout = layout;
        this.showMode = showMode;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (showMode == 0) {
            // Callbacks fire only when the ratio reached its end, so an animation stopped short
            // reports nothing.
            if (layout.maskRatio >= 1) {
                if (layout.maskLayoutListener != null) {
                    layout.maskLayoutListener.onShown(layout);
                }
                layout.onHiding();
            }
        } else {
            if (layout.maskRatio <= 0) {
                if (layout.maskLayoutListener != null) {
                    layout.maskLayoutListener.onHidden(layout);
                }
                layout.setVisibility(View.GONE);
                layout.onClipChanged();
            }
        }
    }
}
