/*
 * Callbacks that a CloudRequest's tasks invoke on start, progress, cancel, error and text or image
 * results.
 */
package com.elbelix.cloud;

import android.graphics.Bitmap;

public interface CloudListener {

    void onStart();

    void onCancel();

    void onProgress(int percent);

    void onResult(int type, int id, String result);

    void onError(int error);

    void onBitmap(int type, Bitmap bitmap);
}
