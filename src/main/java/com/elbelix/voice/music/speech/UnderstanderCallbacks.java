/*
 * Turns text-understanding replies into the result the recognition callback receives: the
 * recognized text plus a case-insensitive map. An understanding error or an unparsable reply still
 * delivers the text, with a null map.
 */
package com.elbelix.voice.music.speech;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.elbelix.cache.CaseInsensitiveMap;
import com.elbelix.cloud.JsonUtils;

import org.json.JSONObject;

class UnderstanderCallbacks implements TextUnderstanderListener {

	final IflytekSpeechRecognizer recognizer;

	UnderstanderCallbacks(IflytekSpeechRecognizer recognizer) {
		this.recognizer = recognizer;
	}

	public void onError(SpeechError error) {
		if (this.recognizer.logEnabled) {
			Log.d("KdxfSpeechRecognizer",
					"understand onError: " + error.getErrorDescription()
							+ ", code: " + error.getErrorCode());
		}

		if (this.recognizer.callback != null) {
			// The callback still gets the recognized text, with no map.
			this.recognizer.callback.onResult(
					this.recognizer.resultBuffer.toString(), null);
		}

	}

	public void onResult(UnderstanderResult result) {
		if (this.recognizer.logEnabled) {
			Log.d("KdxfSpeechRecognizer", "result: " + result.getResultString());
		}

		CaseInsensitiveMap resultMap = null;

		try {
			JSONObject root = new JSONObject(result.getResultString());
			resultMap = new CaseInsensitiveMap(11);
			// Every parsed reply is marked as playmusic, whatever its semantic holds.
			resultMap.putIgnoreCase("response", "playmusic");
			JSONObject semantic = JsonUtils.getJsonObject(root, "semantic");
			// With a semantic object, artist, album and name come from its slots, and empty slots
			// are left out. Without one, name is the whole recognized text.
			if (semantic != null) {
				JSONObject slots = JsonUtils.getJsonObject(semantic, "slots");
				String artist = JsonUtils.getStringValue(slots, "artist");
				if (!TextUtils.isEmpty(artist)) {
					resultMap.putIgnoreCase("artist", artist);
				}

				String album = JsonUtils.getStringValue(slots, "album");
				if (!TextUtils.isEmpty(album)) {
					resultMap.putIgnoreCase("album", album);
				}

				StringBuilder nameBuilder = new StringBuilder();
				String song = JsonUtils.getStringValue(slots, "song");
				this.recognizer.appendSegment(nameBuilder, song);
				String category = JsonUtils.getStringValue(slots, "category");
				this.recognizer.appendSegment(nameBuilder, category);
				// Song 'x' and category 'y' give 'x-y-', trimmed to 'x-y'; a song alone gives 'x';
				// neither leaves name unset.
				if (nameBuilder.length() > 0) {
					String name = nameBuilder.toString();
					// drop the trailing separator
					name = name.substring(0, name.length() - 1);
					resultMap.putIgnoreCase("name", name);
				}
			} else {
				resultMap.putIgnoreCase("name",
						this.recognizer.resultBuffer.toString());
			}
		} catch (Exception ex) {
			// Any parse failure discards the partial map rather than passing it on.
			resultMap = null;
		}

		if (this.recognizer.callback != null) {
			this.recognizer.callback.onResult(
					this.recognizer.resultBuffer.toString(), resultMap);
		}

	}
}
