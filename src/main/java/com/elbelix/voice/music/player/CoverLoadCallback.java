/*
 * Receives downloaded covers, scales them to the default cover's size, caches them under the
 * current track's URL and passes them to the player listener; load errors are ignored.
 */
package com.elbelix.voice.music.player;

import android.graphics.Bitmap;

import com.elbelix.cloud.CloudListenerAdapter;
import com.elbelix.voice.music.settings.ImageUtils;

class CoverLoadCallback extends CloudListenerAdapter {
    final ThemePlayer player;

    CoverLoadCallback(ThemePlayer themePlayer) {
        this.player = themePlayer;
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onBitmap(int type, Bitmap bitmap) {
        Bitmap resized = ImageUtils.resize(bitmap, this.player.defaultCover.getWidth(), this.player.defaultCover.getHeight());
        // The cache key comes from the track of the active TrackPlayer when the bitmap arrives,
        // not from the URL that was requested.
        this.player.cacheBitmap(this.player.player.track.getUrl(), resized);
        // The original bitmap is recycled only when resize returned a different one.
        if (bitmap != resized) {
            bitmap.recycle();
        }
        if (this.player.listener != null) {
            this.player.listener.onCoverLoaded(this.player.player.track, resized);
        }
    }
}
