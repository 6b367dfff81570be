/*
 * Pauses ThemePlayer when audio focus is lost and resumes it on regain only if this listener did
 * the pausing.
 */
package com.elbelix.voice.music.player;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final ThemePlayer player;
    /**
     * Set when a focus loss paused playing audio; cleared by a loss that finds playback already
     * paused and after resuming.
     */
    private boolean resumeOnFocus = false;

    AudioFocusListener(ThemePlayer themePlayer) {
        this.player = themePlayer;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Permanent and transient losses are handled alike: pause if playing and remember to
            // resume.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (this.player.isPlaying()) {
                    this.resumeOnFocus = true;
                    this.player.pause();
                    return;
                }
                this.resumeOnFocus = false;
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (this.player.isPlaying()) {
                    this.resumeOnFocus = true;
                    this.player.pause();
                    return;
                }
                this.resumeOnFocus = false;
                return;
            // Regaining focus resumes once and clears the flag, so a later gain without a new loss
            // does nothing.
            case AudioManager.AUDIOFOCUS_GAIN:
                if (this.resumeOnFocus) {
                    this.player.play();
                    this.resumeOnFocus = false;
                    return;
                }
                return;
            // Ducking is left unhandled: playback is neither paused nor resumed.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            default:
        }
    }
}
