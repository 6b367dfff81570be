/*
 * LRU cache of cover bitmaps keyed by URL, weighed with ImageUtils.sizeOf, that recycles bitmaps
 * pushed out of it. The LruCache hooks sizeOf and entryRemoved delegate to weigh and
 * onEntryEvicted.
 */
package com.elbelix.voice.music.player;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.elbelix.voice.music.settings.ImageUtils;

class BitmapCache extends LruCache<String, Bitmap> {
    final ThemePlayer player;

    BitmapCache(ThemePlayer themePlayer, int maxSize) {
        super(maxSize);
        this.player = themePlayer;
    }

    /**
     * maxSize is counted in whatever unit ImageUtils.sizeOf returns.
     */
    protected int weigh(String key, Bitmap bitmap) {
        return (int) ImageUtils.sizeOf(bitmap);
    }

    protected void onEntryEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Only evicted entries are recycled, including those cleared by evictAll; values replaced
        // by put or removed explicitly are not recycled.
        if (evicted && oldValue != null) {
            oldValue.recycle();
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        onEntryEvicted(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String string, Bitmap bitmap) {
        return weigh(string, bitmap);
    }
}
