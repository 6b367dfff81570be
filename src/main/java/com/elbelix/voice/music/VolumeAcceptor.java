package com.elbelix.voice.music;

/**
 * Decides whether a volume level is accepted.
 * 
 */
public interface VolumeAcceptor {

	/**
	 * @param value
	 *            volume level
	 * @return true if volume level accepted
	 */
	boolean accept(int value);
}
