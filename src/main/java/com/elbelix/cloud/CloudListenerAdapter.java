/*
 * Gives each CloudListener callback it overrides an empty body, so a subclass overrides only the
 * events it cares about and the others are silently ignored.
 */
package com.elbelix.cloud;

import android.graphics.Bitmap;

/**
 * CloudListener with empty bodies; subclasses override what they need.
 */
public class CloudListenerAdapter implements CloudListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onResult(int type, int id, String result) {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onBitmap(int type, Bitmap bitmap) {
    }
}
