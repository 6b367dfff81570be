package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek dictation engine (microphone plus cloud, which can't be had here). The
 * microphone is replaced by text that a run hands over with {@link #hear(String)}: a session that
 * starts after it reports the begin of speech and one volume level (0..30) per character, and
 * stopping it delivers the text as one last result, or error 10118 when nothing was heard. The
 * callbacks come later, on the looper of the thread that created the recognizer.
 */
public class SpeechRecognizer {

    private static String heard = "";

    private final Handler handler = new Handler();
    private RecognizerListener listener;
    private String session;

    private SpeechRecognizer() {
    }

    /**
     * What the microphone picks up in the next session.
     */
    public static void hear(String text) {
        heard = text == null ? "" : text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInit(0);
            }
        });
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        session = heard;
        heard = "";
        final String text = session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != recognizerListener || session == null) {
                    return;
                }
                recognizerListener.onBeginOfSpeech();
                for (int i = 0; i < text.length() && session != null; i++) {
                    recognizerListener.onVolumeChanged(text.charAt(i) % 31);
                }
            }
        });
        return 0;
    }

    public boolean isListening() {
        return session != null;
    }

    public void stopListening() {
        if (session == null) {
            return;
        }
        final RecognizerListener recognizerListener = listener;
        final String text = session;
        session = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (text.length() == 0) {
                    recognizerListener.onError(new SpeechError(10118, "no speech was heard"));
                    return;
                }
                try {
                    JSONObject word = new JSONObject().put("w", text);
                    JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
                    String json = new JSONObject().put("ws", new JSONArray().put(ws)).toString();
                    recognizerListener.onResult(new RecognizerResult(json), true);
                } catch (JSONException e) {
                    recognizerListener.onError(new SpeechError(10700, e.getMessage()));
                }
            }
        });
    }

    public void cancel() {
        session = null;
    }

    public boolean destroy() {
        session = null;
        listener = null;
        return true;
    }
}
