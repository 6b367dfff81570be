/*
 * Plays the current track of a PlayQueue through one TrackPlayer at a time and reports events to a
 * single PlayerListener. play() creates a player for the queue's current track when none exists or
 * the track changed, starts it when prepared or flags it to start when PreparedListener fires,
 * requests audio focus and begins the progress ticks that PlayerHandler repeats. The helper
 * listeners share state through package fields: the queue, the current player, the listener, the
 * buffering percent and the error window. Covers are downloaded by CoverLoader, cached by URL in a
 * BitmapCache sized to an eighth of the memory class, and replaced by the default cover when
 * missing.
 */
package com.elbelix.voice.music.player;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.elbelix.cloud.CloudListener;
import com.elbelix.cloud.entity.Music;
import com.elbelix.voice.music.R;

import java.io.IOException;

public class ThemePlayer implements MusicPlayer {
    private final String tag;
    private final boolean debug;
    private Context context;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    CoverLoader loader;
    /**
     * The one active TrackPlayer, or null after stop, release or a failed createPlayer; its track
     * tells play() whether it still matches the queue.
     */
    TrackPlayer player;
    PlayerListener listener;
    /**
     * Last buffering percent reported, kept so BufferingListener can drop repeats.
     */
    int bufferPercent;
    /**
     * Fallback cover and the size downloaded covers are scaled to.
     */
    Bitmap defaultCover;
    PlayQueue queue;
    private PlayQueue previousQueue;
    private LruCache<String, Bitmap> coverCache;
    private final int msgUpdateProgress;
    final int msgRetry;
    private Handler progressHandler;
    private CloudListener coverCallback;
    /**
     * Start of the current one-second error window and the number of -1 errors in it, both kept by
     * ErrorListener.
     */
    long lastErrorTime;
    long errorCount;

    public ThemePlayer(Context context) {
        this.tag = "ThemePlayerImp";
        this.debug = false;
        this.focusListener = new AudioFocusListener(this);
        // PlayerHandler acts only on msgRetry, the code that scheduleProgress posts.
        this.msgUpdateProgress = 1;
        this.msgRetry = 2;
        this.progressHandler = new PlayerHandler(this);
        this.coverCallback = new CoverLoadCallback(this);
        this.lastErrorTime = 0;
        this.errorCount = 0;
        // Resources and the cover loader use the application context rather than the one passed
        // in.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.loader = new CoverLoader(this, this.context, this.coverCallback);
        this.defaultCover = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.default_cover);
        // The memory class is in megabytes, so a class of 64 gives 64 × 1048576 / 8 = 8388608 as
        // the cache limit.
        int cacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576 / 8;
        this.coverCache = new BitmapCache(this, cacheSize);
    }

    Bitmap getCachedBitmap(String url) {
        return this.coverCache.get(url);
    }

    final void cacheBitmap(String url, Bitmap bitmap) {
        // Empty URLs, null bitmaps and already cached URLs are skipped, so this method never
        // replaces an existing entry.
        if (!TextUtils.isEmpty(url) && bitmap != null && getCachedBitmap(url) == null) {
            this.coverCache.put(url, bitmap);
        }
    }

    /**
     * Creates a player for the track and starts preparing it. Returns null, and releases the
     * player, when the path is empty (after reporting an error and stopping) or when setup throws.
     */
    private TrackPlayer createPlayer(Music track) {
        TrackPlayer player = null;
        TrackPlayer nextPlayer = new TrackPlayer(this);
        nextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        String path = track.getPath();
        // An empty path reports an error and the current track, then stops and releases any active
        // player.
        if (path.length() == 0) {
            if (this.listener != null) {
                this.listener.onError();
                this.listener.onTrackChanged(this.queue.getCurrent());
            }
            stop();
        } else {
            try {
                nextPlayer.setDataSource(path);
                nextPlayer.track = track;
                nextPlayer.setOnCompletionListener(new CompletionListener(this));
                nextPlayer.setOnPreparedListener(new PreparedListener(this, nextPlayer));
                nextPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
                nextPlayer.setOnErrorListener(new ErrorListener(this));
                // Set before prepareAsync so play(), pause() and isPlaying() treat the player as
                // not ready until PreparedListener clears it.
                nextPlayer.preparing = true;
                nextPlayer.prepareAsync();
                if (this.listener != null) {
                    this.listener.onTrackChanged(this.queue.getCurrent());
                }
                player = nextPlayer;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (player == null) {
            nextPlayer.release();
        }
        return player;
    }

    /**
     * Any pending tick is replaced.
     */
    void scheduleProgress(int delayMillis) {
        Message message = this.progressHandler.obtainMessage(this.msgRetry);
        // Removing pending ticks first keeps at most one queued, so repeated play() calls do not
        // multiply the updates.
        this.progressHandler.removeMessages(this.msgRetry);
        this.progressHandler.sendMessageDelayed(message, delayMillis);
    }

    final int updateProgress() {
        // Falls back to 500 ms when there is no player, it is still preparing, or its position is
        // negative.
        int nextUpdate = 500;
        if (!(this.player == null || this.player.preparing)) {
            int position = this.player.getCurrentPosition();
            if (position >= 0) {
                // Aligns the next tick to the next whole second of playback; position 2300 gives
                // 1000 - 300 = 700 ms.
                nextUpdate = 1000 - (position % 1000);
                if (this.listener != null) {
                    this.listener.onProgress(position, this.player.getDuration());
                }
            }
        }
        return nextUpdate;
    }

    private void releasePlayer() {
        // Cancels any cover download and the pending progress tick before dropping the player.
        if (this.loader != null) {
            this.loader.cancel();
        }
        this.progressHandler.removeMessages(this.msgRetry);
        if (this.player != null) {
            try {
                // stop is skipped while preparing and an IllegalStateException from it is ignored,
                // so release runs and the field is cleared in every case.
                if (!this.player.preparing) {
                    this.player.stop();
                }
            } catch (IllegalStateException e) {
            } finally {
                this.player.release();
                this.player = null;
            }
        }
    }

    @Override
    public Bitmap getCover(Music track) {
        Bitmap bmp;
        // Null tracks and tracks with no cached cover get the default cover.
        if (track == null) {
            bmp = this.defaultCover;
        } else {
            bmp = getCachedBitmap(track.getUrl());
            if (bmp == null) {
                bmp = this.defaultCover;
            }
        }
        return bmp;
    }

    @Override
    public PlayQueue getQueue() {
        return this.queue;
    }

    @Override
    public void playIndex(int index) {
        // An out-of-range index leaves the position unchanged, so play() goes on with the current
        // track.
        this.queue.setCurrentIndex(index);
        play();
    }

    @Override
    public void setQueue(PlayQueue queue) {
        // A non-empty queue replaces the current one and clears cached covers. An empty queue stops
        // the track and sets the queue to null, after which play(), next() and previous() do
        // nothing.
        if (!queue.isEmpty()) {
            this.coverCache.evictAll();
            this.previousQueue = this.queue;
            // The active player keeps running; the next play() replaces it if the new queue's
            // current track is a different object.
            this.queue = queue;
            return;
        }
        stop();
        this.queue = null;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void play() {
        // The listener is asked first and can veto playback, even when there is no queue.
        if ((this.listener == null || this.listener.requestPlayback()) && this.queue != null) {
            // A player is created on first use and rebuilt when its track is no longer the queue's
            // current one; tracks are compared by reference.
            if (this.player == null) {
                this.player = createPlayer(this.queue.getCurrent());
            }
            if (!(this.player == null || this.player.track == this.queue.getCurrent())) {
                releasePlayer();
                this.player = createPlayer(this.queue.getCurrent());
            }
            if (this.player != null) {
                // A ready player is started only if not already playing, so repeated play() calls
                // do not request focus or report onPlaying again.
                if (!this.player.preparing) {
                    if (!this.player.isPlaying()) {
                        // Progress ticks start at once and then follow the delays from
                        // updateProgress.
                        scheduleProgress(0);
                        this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        this.player.start();
                        if (this.listener != null) {
                            this.listener.onPlaying();
                        }
                    }
                    return;
                }
                // A player still preparing is only flagged; PreparedListener calls play() again
                // once it is ready.
                this.player.startWhenReady = true;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // MediaPlayer.isPlaying is not queried while the player is preparing.
        return this.player != null && !this.player.preparing && this.player.isPlaying();
    }

    @Override
    public void stop() {
        // The player is released rather than paused, so the next play() prepares a new one from
        // the current track.
        releasePlayer();
        if (this.listener != null) {
            this.listener.onStopped();
        }
    }

    @Override
    public void pause() {
        if (this.player != null) {
            // Pausing during preparation only cancels the pending start, and no onPaused is sent.
            if (this.player.preparing) {
                this.player.startWhenReady = false;
            } else if (this.player.isPlaying()) {
                this.player.pause();
                if (this.listener != null) {
                    this.listener.onPaused();
                }
            }
        }
    }

    @Override
    public void next() {
        // The position wraps at the end of the queue; with one track it stays put and play() keeps
        // the same player.
        if (this.queue != null) {
            this.queue.next();
            play();
        }
    }

    @Override
    public void previous() {
        if (this.queue != null) {
            this.queue.previous();
            play();
        }
    }

    @Override
    public void release() {
        releasePlayer();
        this.coverCache.evictAll();
        this.audioManager.abandonAudioFocus(this.focusListener);
    }
}
