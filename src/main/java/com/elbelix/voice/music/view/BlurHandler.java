/*
 * Applies finished blur drawables to a BlurView's background, running on the thread whose Looper
 * was current when BlurView built it. A new drawable crossfades over the one shown. The first
 * drawable, arriving when nothing is shown yet, is set directly while the view scales in from
 * 1.5x. The view's currentDrawable is the state this handler shares with BlurView, and it is
 * updated after every result.
 */
package com.elbelix.voice.music.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.animation.DecelerateInterpolator;

class BlurHandler extends Handler {
    final BlurView view;

    BlurHandler(BlurView view) {
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BlurView.resultMessage:
                Drawable drawable = (Drawable) msg.obj;
                if (view.currentDrawable != null) {
                    // If the same drawable object arrives again, it is skipped, so no transition
                    // runs between identical layers.
                    if (drawable != view.currentDrawable) {
                        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                                view.currentDrawable,
                                drawable});
                        view.setBackgroundDrawable(transitionDrawable);
                        // Over 180 ms the second layer, the new drawable, fades in over the old
                        // one.
                        transitionDrawable.startTransition(180);
                    }
                } else {
                    view.setBackgroundDrawable(drawable);
                    AnimatorSet scaleSet = new AnimatorSet();
                    scaleSet.play(
                            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.5f, 1f})
                    ).with(
                            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.5f, 1f}));
                    scaleSet.setInterpolator(new DecelerateInterpolator(0.8f));
                    scaleSet.setDuration(180);
                    scaleSet.start();
                }
                // Recorded even when unchanged, so the next result fades from this one.
                view.currentDrawable = drawable;
        }
    }
}
