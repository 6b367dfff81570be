package com.elbelix.voice.music;

/**
 * Available request types within application.
 * 
 */
public enum RequestType {
	/**
	 * TYPE_RECOG is the key all speech callbacks use for recognition state.
	 */
	TYPE_RECOG, TYPE_TTS, TYPE_REQUEST, TYPE_TASK, TYPE_SELECT
}
