package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek text understanding engine (a cloud service). It has no semantics of
 * its own: what the service makes of the next text is handed over by a run with
 * {@link #semantic(String)}, the JSON of the "semantic" section, and the next answer is
 * {"text": ..., "semantic": ...}, once; with nothing handed over it answers {"text": ...}. Answers
 * come later, on the looper of the thread that created it.
 */
public class TextUnderstander {

    private static String semantic;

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

    /**
     * What the service makes of the next text: the JSON of its "semantic" section, or null.
     */
    public static void semantic(String json) {
        semantic = json;
    }

    /**
     * Ends the engine: an answer still to come is dropped.
     */
    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public int understandText(final String text, final TextUnderstanderListener listener) {
        final String understood = semantic;
        semantic = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject().put("text", text);
                    if (understood != null) {
                        result.put("semantic", new JSONObject(understood));
                    }
                    listener.onResult(new UnderstanderResult(result.toString()));
                } catch (JSONException e) {
                    listener.onError(new SpeechError(10700, e.getMessage()));
                }
            }
        });
        return 0;
    }
}
