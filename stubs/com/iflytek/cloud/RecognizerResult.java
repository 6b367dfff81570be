package com.iflytek.cloud;

/**
 * Stand-in for a dictation result: JSON of the form {"ws":[{"cw":[{"w":"..."}]}]}.
 */
public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
