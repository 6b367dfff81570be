/*
 * Three states that each voice request type moves through, stored per type by PlayerStateManager.
 */
package com.elbelix.voice.music;

public enum PlaybackState {
    STATE_IDLE,
    STATE_RUNNING,
    STATE_ANALYZING
}
