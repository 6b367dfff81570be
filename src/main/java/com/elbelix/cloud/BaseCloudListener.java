/*
 * Maps the raw request callbacks onto three abstract load hooks: onStart to onLoadStarted, every
 * onResult to onLoadFinished whatever its type, id or text, and onError to onLoadError with the
 * same code.
 */
package com.elbelix.cloud;

/**
 * Turns a request's start, result and error into load callbacks.
 */
public abstract class BaseCloudListener extends CloudListenerAdapter {

    public abstract void onLoadStarted();

    public abstract void onLoadFinished();

    public abstract void onLoadError(int errorCode);

    @Override
    public void onStart() {
        onLoadStarted();
    }

    @Override
    public void onResult(int type, int id, String result) {
        onLoadFinished();
    }

    @Override
    public void onError(int error) {
        onLoadError(error);
    }
}
