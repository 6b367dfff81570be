/*
 * Callbacks for when a MaskFrameLayout's mask becomes fully shown or fully hidden.
 */
package com.elbelix.voice.music.view;

public interface MaskFrameLayoutListener {
    void onShown(MaskFrameLayout layout);

    void onHidden(MaskFrameLayout layout);
}
