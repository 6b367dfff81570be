/*
 * Play order options: the shuffle modes randomize the order, and the repeat modes keep playing
 * past the end.
 */
package com.elbelix.voice.music.player;

public enum PlayMode {
    NORMAL,
    SHUFFLE,
    REPEAT,
    SHUFFLE_AND_REPEAT
}
