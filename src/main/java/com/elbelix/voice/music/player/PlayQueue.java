/*
 * Holds a list of tracks and a play order, a list of track indexes, with position pointing into
 * that order. getCurrent maps position through order to a track, next and previous move position
 * around a ring of the queue's size, and setMode reshuffles or restores the order when switching
 * between shuffled and unshuffled modes.
 */
package com.elbelix.voice.music.player;

import com.elbelix.cloud.entity.Music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayQueue {
    /**
     * Becomes the queue's only track list; no method replaces it, so every track comes in through
     * add.
     */
    private final List<Music> emptyList;
    private PlayMode mode;
    /**
     * Maps play positions to track indexes; it is the identity list outside the shuffle modes.
     */
    private ArrayList<Integer> order;
    /**
     * Index into order, not into tracks; -1 marks an empty queue for getCurrentIndex.
     */
    private int position;
    private List<Music> tracks;

    public PlayQueue() {
        this.emptyList = new ArrayList(1);
        this.mode = PlayMode.NORMAL;
        this.tracks = emptyList;
        this.order = new ArrayList();
        this.position = 0;
        rebuildOrder(true);
    }

    /**
     * Refills order with 0..size-1 when forced or when order is empty, then shuffles it or leaves
     * it in sequence depending on the mode.
     */
    private void rebuildOrder(boolean force) {
        if (order.isEmpty() || force) {
            int prevIndex = 0;
            if (!order.isEmpty()) {
                // Remembers the track index at the current position so the same track stays
                // current after an unshuffled rebuild.
                prevIndex = this.order.get(this.position).intValue();
                this.order.clear();
            }
            for (int i = 0; i < size(); i++) {
                this.order.add(i, i);
            }
            if (this.mode == null) {
                this.mode = PlayMode.NORMAL;
            }
            switch (this.mode) {
                case SHUFFLE:
                case SHUFFLE_AND_REPEAT:
                    Collections.shuffle(this.order);
                    // Finds where the old position value landed after shuffling; coming from the
                    // identity order that value is the current track index, so the same track
                    // stays current. Example: position 2 and shuffled order [3, 2, 0, 1] give
                    // position 1.
                    this.position = this.order.indexOf(this.position);
                    return;
                case NORMAL:
                case REPEAT:
                    this.position = prevIndex;
                    return;
                default:
                    return;
            }
        }
    }

    public PlayMode getMode() {
        return this.mode;
    }

    public void addAll(List<Music> list) {
        for (Music track : list) {
            add(track);
        }
    }

    public void add(Music track) {
        this.tracks.add(track);
        // The new track's index goes to the end of the order, so tracks added to a shuffled queue
        // play after the shuffled ones, in the order added.
        this.order.add(size() - 1);
    }

    public void setMode(PlayMode mode) {
        // Only a move between a shuffled and an unshuffled mode forces a rebuild; NORMAL to REPEAT
        // or SHUFFLE to SHUFFLE_AND_REPEAT keeps order and position.
        boolean changed = false;
        switch (mode) {
            case SHUFFLE:
            case SHUFFLE_AND_REPEAT:
                if (this.mode == PlayMode.NORMAL || this.mode == PlayMode.REPEAT) {
                    changed = true;
                }
                break;
            case NORMAL:
            case REPEAT:
                if (this.mode == PlayMode.SHUFFLE || this.mode == PlayMode.SHUFFLE_AND_REPEAT) {
                    changed = true;
                }
                break;
        }
        this.mode = mode;
        rebuildOrder(changed);
    }

    public void setCurrentIndex(int index) {
        if (!isEmpty() && index >= 0 && index < this.tracks.size()) {
            // Converts a track index into its position in the order; out-of-range indexes leave
            // the position unchanged.
            this.position = this.order.indexOf(index);
        }
    }

    public Music getTrack(int index) {
        return this.tracks.get(index);
    }

    public void next() {
        if (!isEmpty()) {
            // Wraps from the last position to 0; with 4 tracks, position 3 becomes 0.
            this.position++;
            this.position %= this.tracks.size();
        }
    }

    public void previous() {
        if (!isEmpty()) {
            // Wraps from 0 to the last position.
            this.position--;
            if (this.position < 0) {
                this.position = this.tracks.size() - 1;
            }
        }
    }

    public int getCurrentIndex() {
        // Returns -1 for an empty queue and turns a leftover -1 into 0 once tracks exist.
        if (isEmpty()) {
            this.position = -1;
        }
        if (this.position == -1 && !isEmpty()) {
            this.position = 0;
        }
        return this.position;
    }

    public Music getCurrent() {
        Music track = null;
        int idx = getCurrentIndex();
        if (idx != -1) {
            // Maps the position through order to the track index.
            idx = this.order.get(idx).intValue();
            if (idx != -1) {
                track = this.tracks.get(idx);
            }
        }
        return track;
    }

    public boolean isLast() {
        // Compares positions in the order, so in shuffle modes it means the last track of the
        // shuffled order.
        return this.position >= this.tracks.size() - 1;
    }

    public boolean isEmpty() {
        return this.tracks.isEmpty();
    }

    public int size() {
        if (this.tracks == null) {
            return 0;
        }
        return this.tracks.size();
    }
}
