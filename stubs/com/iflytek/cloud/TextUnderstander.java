package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek text understanding engine (a cloud service). It has no semantics of
 * its own: it answers {"text": ...} with no semantic section, later, on the looper of the thread
 * that created it.
 */
public class TextUnderstander {

    private final Handler handler = new Handler();

    private TextUnderstander() {
    }

    public static TextUnderstander createTextUnderstander(Context context, final InitListener initListener) {
        TextUnderstander understander = new TextUnderstander();
        understander.handler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInit(0);
            }
        });
        return understander;
    }

    public int understandText(final String text, final TextUnderstanderListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(new UnderstanderResult(new JSONObject().put("text", text).toString()));
                } catch (JSONException e) {
                    listener.onError(new SpeechError(10700, e.getMessage()));
                }
            }
        });
        return 0;
    }
}
