/*
 * Keeps one PlaybackState for each RequestType of the voice flow and runs a one-second timer once
 * the tracked states are idle. setState updates a slot; setting idle while isIdle() holds reposts
 * the ttsTypeId message, which ElapsedTimeHandler counts up in elapsedMs and offers to the
 * VolumeAcceptor. Setting any non-idle state resets elapsedMs to 0 and cancels the pending
 * message.
 */
package com.elbelix.voice.music;

import android.os.Handler;

public class PlayerStateManager {
    private final int recogTypeId;
    final int ttsTypeId;
    private PlaybackState ttsState;
    private PlaybackState requestState;
    private PlaybackState taskState;
    private PlaybackState selectState;
    private PlaybackState recogState;
    private Handler timerHandler;
    /**
     * Receives each elapsed-time tick; ElapsedTimeHandler keeps ticking while it is null or
     * returns false, up to 3000 ms.
     */
    VolumeAcceptor listener;
    /**
     * Reset to 0 only when a non-idle state is set, so a second idle report does not restart the
     * count.
     */
    int elapsedMs;

    public PlayerStateManager(VolumeAcceptor listener) {
        // ttsTypeId is also the timer message code, which ElapsedTimeHandler handles.
        this.recogTypeId = 1;
        this.ttsTypeId = 2;
        this.timerHandler = new ElapsedTimeHandler(this);
        this.elapsedMs = 0;
        this.recogState = PlaybackState.STATE_IDLE;
        this.ttsState = PlaybackState.STATE_IDLE;
        this.requestState = PlaybackState.STATE_IDLE;
        this.taskState = PlaybackState.STATE_IDLE;
        this.selectState = PlaybackState.STATE_IDLE;
        this.listener = listener;
    }

    public PlaybackState getState(RequestType type) {
        switch (type) {
            case TYPE_SELECT:
                return this.selectState;
            case TYPE_TASK:
                return this.taskState;
            case TYPE_REQUEST:
                return this.requestState;
            case TYPE_RECOG:
                return this.recogState;
            case TYPE_TTS:
                return this.ttsState;
            // Types not listed here read the recognition state.
            default:
                return this.recogState;
        }
    }

    public void setState(RequestType type, PlaybackState state) {
        switch (type) {
            case TYPE_SELECT:
                this.selectState = state;
                break;
            case TYPE_TASK:
                this.taskState = state;
                break;
            case TYPE_REQUEST:
                // A request state also applies to the task state
                this.requestState = state;
                this.taskState = state;
                break;
            case TYPE_RECOG:
                this.recogState = state;
                break;
            case TYPE_TTS:
                this.ttsState = state;
                break;
            default:
                break;
        }
        // The timer starts only when isIdle() holds after this update; setting idle while another
        // state is busy leaves the timer alone.
        if (state == PlaybackState.STATE_IDLE) {
            if (isIdle()) {
                // Any pending tick is removed first so only one is ever queued, and the first tick
                // arrives one second later.
                if (this.timerHandler.hasMessages(this.ttsTypeId)) {
                    this.timerHandler.removeMessages(this.ttsTypeId);
                }
                this.timerHandler.sendEmptyMessageDelayed(this.ttsTypeId, 1000);
                return;
            }
            return;
        }
        // A non-idle state restarts the count from zero and cancels the pending tick, so the
        // listener hears nothing while work is in progress.
        this.elapsedMs = 0;
        if (this.timerHandler.hasMessages(this.ttsTypeId)) {
            this.timerHandler.removeMessages(this.ttsTypeId);
        }
    }

    /**
     * Checks recognition, speech output, request and selection; the task state is left out, so a
     * busy task alone does not block the timer.
     */
    public boolean isIdle() {
        return this.recogState == PlaybackState.STATE_IDLE && this.ttsState == PlaybackState.STATE_IDLE && this.requestState == PlaybackState.STATE_IDLE && this.selectState == PlaybackState.STATE_IDLE;
    }
}
