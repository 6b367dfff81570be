/*
 * Covers the spoken-search path: a touch on a view opens the speech layer, SpeechRecognizer.hear
 * sets the words the recognizer will hear, and the release ends listening so the words are
 * searched and played. Other tests check that a VoiceButton draws its progress state, which reply
 * each recognizer error code gives, and a long press on a player card.
 */
package com.elbelix.voice.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elbelix.voice.music.view.VoiceButton;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.close();
    }

    /** Hold the main screen, speak, release: the words are searched and the results play. */
    @Test
    public void spokenWordsPlayTheirResults() throws Exception {
        View screen = run.activity.findViewById(R.id.fragment_container);
        SpeechLayout speech = run.activity.speechLayout;
        VoiceButton button = speech.voiceButton;
        // Pressing the main screen shows the speech layer with its press-to-speak hint.
        AppRun.touch(screen, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, speech.getVisibility());
        assertEquals("Press to speak", ((TextView) speech.findViewById(R.id.voiceButtonHintText)).getText().toString());
        SpeechRecognizer.hear("十年");
        // Once 1.5 s pass with words heard, the button is in state 2 and its volume animator
        // exists.
        run.idle(1500);
        assertEquals(2, button.getState());
        assertNotNull(AppRun.field(button, VoiceButton.class, "volumeAnimator"));
        AppRun.touch(screen, MotionEvent.ACTION_UP);
        // Releasing moves the button to state 3 at once, before any result arrives.
        assertEquals(3, button.getState());
        run.until(() -> run.activity.playerLayout != null && run.binder().isPlaying());
        assertEquals("十年", run.binder().getQueue().getCurrent().getName());
        run.idle(1000);
        // A second after playback starts, the speech layer hides and the button returns to state
        // 1.
        assertEquals(View.GONE, speech.getVisibility());
        assertEquals(1, button.getState());
    }

    /** Nothing heard gives speech_reply_error and resets the speech layer. */
    @Test
    public void silenceShowsTheSpeechError() throws Exception {
        // Saying an empty string means nothing is heard.
        run.say(run.activity.findViewById(R.id.fragment_container), "");
        run.until(() -> run.activity.getString(R.string.speech_reply_error).equals(ShadowToast.getTextOfLatestToast()));
        run.idle(1000);
        assertEquals(View.GONE, run.activity.speechLayout.getVisibility());
        assertEquals(1, run.activity.speechLayout.voiceButton.getState());
    }

    @Test
    public void theSpinnerDrawsWithoutALoadingDrawable() {
        // No loading drawable attribute is given, so drawing in PROGRESS must get by with the
        // other three.
        VoiceButton button = new VoiceButton(run.activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.activeDrawable, "@drawable/voice_active")
                .addAttribute(R.attr.volumeDrawable, "@drawable/voice_volume")
                .addAttribute(R.attr.restDrawable, "@drawable/voice_rest").build());
        // Layout gives the button a 200 by 200 size before it draws.
        button.layout(0, 0, 200, 200);
        button.changeState(VoiceButton.PROGRESS);
        button.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(VoiceButton.PROGRESS, button.getState());
    }

    @Test
    public void recognizerErrorCodesPickTheirReply() {
        RecognitionCallback callback = new RecognitionCallback(run.activity);
        // Code 3 gives speech_reply_null and code 9 speech_reply_error; code 1 shows no toast but
        // still leaves the recognition state idle.
        callback.onError(3, "");
        assertEquals(run.activity.getString(R.string.speech_reply_null), ShadowToast.getTextOfLatestToast());
        callback.onError(9, "");
        assertEquals(run.activity.getString(R.string.speech_reply_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        callback.onError(1, "");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(PlaybackState.STATE_IDLE, run.activity.voiceHelper.getState(RequestType.TYPE_RECOG));
    }

    /** A long press on a card opens the speech mask; its release ends the query, which is searched. */
    @Test
    public void longPressOnACardSearchesWhatIsSaid() throws Exception {
        run.typeSearch("周杰伦");
        run.until(() -> run.activity.playerLayout != null && run.binder().isPlaying());
        // The long press lands on the first card while a track already plays; the new words
        // replace the queue.
        run.say(TypedSearchTest.card(run.activity.playerLayout, 0), "海阔天空");
        run.until(() -> run.binder().getQueue().size() == 1 && run.binder().isPlaying());
        assertEquals("海阔天空", run.binder().getQueue().getCurrent().getName());
    }
}
