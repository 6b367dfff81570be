/*
 * Keeps the state behind a blurred backdrop. postBlur queues a bitmap on a handler bound to its
 * own worker thread, and BlurHandler, bound to the thread that created the view, applies
 * resultMessage drawables to it. init builds the worker thread and its handler. release quits that
 * thread and empties the cache, which holds drawables keyed by source bitmap in an LruCache sized
 * from the app's memory class.
 */
package com.elbelix.voice.music.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.View;

import com.elbelix.b.async.LooperThread;
import com.elbelix.voice.music.settings.ImageUtils;

public class BlurView extends View {


    private final String tag = "BlurView";
    private final boolean enabled = false;

    /**
     * resultMessage is the code BlurHandler handles, blurMessage the one BlurWorkerHandler handles.
     */
    private final int clearMessage = 2;
    static final int blurMessage = 3;
    static final int resultMessage = 4;
    @SuppressLint("HandlerLeak")
    final Handler handler;
    /**
     * Keyed by the source bitmap, so a repeated bitmap can map back to its drawable;
     * package-visible, like currentDrawable, so classes in this package can reach it.
     */
    LruCache<Bitmap, Drawable> cache;
    /**
     * The drawable now shown as background; null until the first result, and BlurHandler uses that
     * to choose between scaling in and crossfading.
     */
    Drawable currentDrawable;
    private BlurWorkerHandler worker;
    private LooperThread workerThread;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new BlurHandler(this);
        init(context);
    }

    private void init(Context context) {
        workerThread = new LooperThread("blur worker");
        worker = new BlurWorkerHandler(this, workerThread.getLooper());
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // One eighth of the memory class counted in bytes, e.g. a class of 64 gives 8,388,608. An
        // entry weighs its blurred bitmap; the source bitmaps are the player's covers, which its
        // own cache weighs and recycles.
        int size = am.getMemoryClass() * 1024 * 1024 / 8;
        cache = new LruCache<Bitmap, Drawable>(size) {
            @Override
            protected int sizeOf(Bitmap key, Drawable value) {
                // Each entry weighs its bitmap's byte size from ImageUtils, in the same unit as
                // the byte budget above; values must be BitmapDrawables or this cast throws.
                return (int) ImageUtils.sizeOf(((BitmapDrawable) value).getBitmap());
            }
        };
    }

    public void release() {
        // The null check means a second release only clears the cache.
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        clearCache();
    }

    public void postBlur(Bitmap bitmap, int delayMillis) {
        // Pending blur requests that have not started yet are dropped, so a burst of calls leaves
        // only the last bitmap, handled after its own delay.
        worker.removeMessages(blurMessage);
        Message msg = worker.obtainMessage(blurMessage, bitmap);
        worker.sendMessageDelayed(msg, delayMillis);
    }

    public void clearCache() {
        cache.evictAll();
    }

}
