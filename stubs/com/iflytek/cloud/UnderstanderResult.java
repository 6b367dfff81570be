package com.iflytek.cloud;

/**
 * Stand-in for a text understanding result, as JSON.
 */
public class UnderstanderResult {

    private final String json;

    public UnderstanderResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
