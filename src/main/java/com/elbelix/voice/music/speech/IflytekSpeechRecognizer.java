/*
 * Speech recognizer on the iFlytek cloud SDK. init creates the SDK recognizer and text
 * understander; a start posts RecognizeStarter, which applies parameters and begins listening with
 * RecognizerCallbacks. Those callbacks gather words into resultBuffer and pass the full text to
 * the understander, whose UnderstanderCallbacks builds the result for the callback. init must run
 * before starting, cancelling, stopping or receiving results.
 */
package com.elbelix.voice.music.speech;

import android.content.Context;
import android.os.Handler;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IflytekSpeechRecognizer extends BaseSpeechRecognizer {

	private final String logTag = "KdxfSpeechRecognizer";

	SpeechRecognizer recognizer;

	TextUnderstander understander;

	private Handler startHandler = new Handler();

	/**
	 * Shared by the callback classes: cleared when speech begins, appended for each result, and
	 * read by the understander callbacks.
	 */
	StringBuffer resultBuffer = new StringBuffer();

	private String engineType = "cloud";

	private Runnable startTask = new RecognizeStarter(this);

	/**
	 * 初始化监听。
	 */
	private InitListener initListener = new InitCallback(this);

	/**
	 * 听写监听器。
	 */
	RecognizerListener recognizerListener = new RecognizerCallbacks(this);

	TextUnderstanderListener understanderListener = new UnderstanderCallbacks(
			this);

	public IflytekSpeechRecognizer(Context context) {
		super(context);
		// Registers the SDK utility here, before init creates any SDK object.
		SpeechUtility.createUtility(context, "appid=" + "YOUR_APP_ID");
	}

	int mapErrorCode(SpeechError error) {
		switch (error.getErrorCode()) {
		// Only SDK code 10118 gets its own code, 5; every other error becomes 9.
		case 10118:
			return 5;
		default:
			break;
		}
		return 9;
	}

	String parseResult(String json) {
		StringBuffer builder = new StringBuffer();
		try {
			// Joins the first candidate word of each 'ws' entry, so entries 'ab' and 'c' give
			// 'abc'. On malformed input, the words read before the failure are returned.
			JSONArray array = new JSONObject(new JSONTokener(json))
					.getJSONArray("ws");
			for (int i = 0; i < array.length(); i++) {
				JSONArray arrayItem = array.getJSONObject(i).getJSONArray("cw");
				String word = arrayItem.getJSONObject(0).getString("w");
				builder.append(word);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Runs before every start, so a changed vadTimeout takes effect. Requires the recognizer from
	 * init.
	 */
	final void applyParameters() {
		// Clears earlier parameters before the ones below are set.
		this.recognizer.setParameter("params", null);

		this.recognizer.setParameter("engine_type", engineType);

		this.recognizer.setParameter("result_type", "json");

		this.recognizer.setParameter("language", "zh_cn");
		this.recognizer.setParameter("accent", "mandarin");

		this.recognizer
				.setParameter("asr_interrupt_error", "true");

		this.recognizer.setParameter("request_audio_focus", "true");

		this.recognizer.setParameter("asr_nomatch_error", "true");

		// vad_bos takes the timeout from the latest start call, while vad_eos stays at 1000.
		this.recognizer.setParameter("vad_bos", Integer.toString(vadTimeout));
		this.recognizer.setParameter("vad_eos", "1000");
		this.recognizer.setParameter("asr_ptt", "0");

		this.recognizer.setParameter("filter_audio_time", "100");

	}

	@Override
	public void init() {
		if (this.recognizer == null) {
			// Calling init again keeps existing objects. Both objects share initListener, so
			// InitCallback may run once for each object created.
			this.recognizer = SpeechRecognizer
					.createRecognizer(this.context, this.initListener);
		}
		if (this.understander == null) {
			this.understander = TextUnderstander.createTextUnderstander(
					this.context, this.initListener);
		}
	}

	@Override
	public boolean startListeningWithTimeout(int vadTimeout) {
		this.vadTimeout = vadTimeout;
		// Dropping any pending start first means several calls before it runs start listening only
		// once, with the last timeout.
		this.startHandler.removeCallbacks(this.startTask);
		this.startHandler.postDelayed(this.startTask, 0);

		// True even if the start later fails; RecognizeStarter only logs that.
		return true;
	}

	@Override
	public boolean startListening() {
		// Always 4000, whatever vadTimeout was set to earlier.
		return this.startListeningWithTimeout(4000);
	}

	@Override
	public boolean cancelListening() {
		// Requires init to have created the recognizer. A cancelled session is reported to the
		// callback as error 2.
		if (this.recognizer.isListening()) {
			this.recognizer.cancel();
			if (this.callback != null) {
				this.callback.onError(2, "");
			}
		}

		return true;
	}

	@Override
	public boolean stopListening() {
		this.recognizer.stopListening();
		// Reports speech end to the callback right away through the listener.
		recognizerListener.onEndOfSpeech();
		return true;
	}

	@Override
	public boolean release() {
		boolean released = true;
		// With no recognizer this counts as released. The field is cleared even when destroy
		// fails, so the next init creates a new one; the understander likewise.
		if (this.recognizer != null) {
			// 退出时释放asr连接资源
			released = this.recognizer.destroy();
			this.recognizer = null;
		}
		if (this.understander != null) {
			this.understander.destroy();
			this.understander = null;
		}
		if (released && this.callback != null) {
			this.callback.onDestroyed();
		}
		return released;
	}

	@Override
	public int getMaxVolume() {
		return 30;
	}
}
