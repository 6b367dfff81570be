package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek SDK's text understanding callbacks.
 */
public interface TextUnderstanderListener {

    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
