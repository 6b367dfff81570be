package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek SDK's dictation callbacks.
 */
public interface RecognizerListener {

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle bundle);

    void onResult(RecognizerResult result, boolean isLast);

    void onVolumeChanged(int volume);
}
