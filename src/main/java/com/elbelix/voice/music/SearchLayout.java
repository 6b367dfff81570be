/*
 * Provides an overlay that starts hidden and fully transparent, then scales down from 1.5x while
 * fading in when show() is called, and reverses that animation in hide(). Once inflation finishes,
 * the search field, a touch area and the settings button each get a listener object that holds
 * this layout. The submit listener is stored in a package-visible field, which stays null until
 * setSearchLayoutListener is called.
 */
package com.elbelix.voice.music;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class SearchLayout extends FrameLayout {
    /**
     * Package-visible and assigned in onFinishInflate, so it is null before inflation completes.
     */
    EditText searchEditText;
    private final String tag = "SearchLayout";
    private View touchView;
    private View settingsButton;
    SearchSubmitListener searchLayoutListener;

    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hides the virtual keyboard if the input method is active.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The no-argument isActive() reports whether any view is the input method's target, so the
        // hide request is skipped when nothing holds the keyboard.
        if (imm.isActive()) {
            // Uses the application window token rather than a child view's, so the request does
            // not depend on which child has focus.
            imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
        }
    }

    public void show() {
        // Visibility must be set before animating because onFinishInflate leaves the layout GONE.
        setVisibility(View.VISIBLE);

        AnimatorSet showAnimator = new AnimatorSet();
        // Plays all three animators together, e.g. scale 1.5→1.0 and alpha 0→1 over the 200 ms set
        // below.
        showAnimator.play(ObjectAnimator.ofFloat(this, "scaleX", 1.5f, 1.0f))
                .with(ObjectAnimator.ofFloat(this, "scaleY", 1.5f, 1.0f))
                .with(ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f));

        showAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
        showAnimator.setDuration(200);
        showAnimator.start();
    }

    public void hide() {
        AnimatorSet hideAnimator = new AnimatorSet();
        hideAnimator.play(ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.5f))
                .with(ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.5f))
                .with(ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f));

        hideAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
        hideAnimator.setDuration(200);
        // hide() never changes visibility itself, so what happens after the fade is left to this
        // listener.
        hideAnimator.addListener(new SearchAnimatorListener(this));
        hideAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setVisibility(View.GONE);
        // Matches the show animation's starting alpha of 0.
        setAlpha(0.0f); // for animator
        searchEditText = (EditText) findViewById(R.id.id_edt_search_name);
        searchEditText.setOnKeyListener(new SearchKeyListener(this));

        touchView = findViewById(R.id.id_touch_view);
        touchView.setOnClickListener(new SearchBackClickListener(this));

        settingsButton = findViewById(R.id.id_btn_settings);
        // One button routes long clicks and plain clicks to two different listeners.
        settingsButton.setOnLongClickListener(new SettingsLongClickListener(this));
        settingsButton.setOnClickListener(new SearchCloseClickListener(this));
    }

    public void setSearchLayoutListener(SearchSubmitListener searchLayoutListener) {
        this.searchLayoutListener = searchLayoutListener;
    }


}
