package com.elbelix.voice.music;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records where each press starts and ends the speech query when the press ends.
 */
class ControlsTouchListener implements View.OnTouchListener {
    final PlayerPagerAdapter panel;

    ControlsTouchListener(PlayerPagerAdapter adapter) {
        this.panel = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view still handle every event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.panel.lastTouch.set((int) event.getX(), (int) event.getY());
        } else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && this.panel.playerLayout.speechLayout.getVisibility() == View.VISIBLE) {
            this.panel.playerLayout.speechLayout.dismissMask();
        }
        return false;
    }
}
