/* Stand-in for the ExoPlayer 2 library (not served by any registry): only the members this app calls. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/* Keeps what the app sets and reads; it renders nothing. */
public class SimpleExoPlayer implements ExoPlayer {

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private int state = STATE_IDLE;

    SimpleExoPlayer() {
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state != STATE_IDLE) {
            report();
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        // Goes straight to STATE_READY and reports it at once, though no media is loaded;
        // ExoPlayer instead first reports buffering and reaches ready only after loading.
        state = STATE_READY;
        report();
    }

    @Override
    public void stop() {
        state = STATE_IDLE;
        report();
    }

    @Override
    public void release() {
        state = STATE_IDLE;
        mediaSource = null;
        listeners.clear();
    }

    @Override
    public long getCurrentPosition() {
        // Gives back only the last seek or reset position, which never advances; in ExoPlayer the
        // position moves forward during playback.
        return positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    private void report() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
