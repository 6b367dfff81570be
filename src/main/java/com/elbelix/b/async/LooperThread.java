package com.elbelix.b.async;

import android.os.HandlerThread;

/**
 * HandlerThread that starts itself, so getLooper() can be called right after construction.
 */
public class LooperThread extends HandlerThread {

    public LooperThread(String name) {
        super(name);
        start();
    }

    /**
     * Ends the looper once the messages already due have been handled.
     */
    public void finish() {
        quitSafely();
    }
}
