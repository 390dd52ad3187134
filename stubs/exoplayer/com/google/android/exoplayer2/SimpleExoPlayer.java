/*
 * Stand-in for ExoPlayer 2, which no registry reached here serves: only the members that this
 * module calls. It plays nothing: no media is read or decoded.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Goes to BUFFERING on prepare and to READY on its looper; the position runs with the clock
 * while it plays.
 */
public class SimpleExoPlayer implements Player {

    private final Handler handler;
    // The renderers the factory built; nothing is decoded.
    private final List<Renderer> renderers;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSinceMs = -1;

    SimpleExoPlayer(Handler handler, ArrayList<Renderer> renderers) {
        this.handler = handler;
        this.renderers = renderers;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void prepare(MediaSource mediaSource) {
        // A new source plays from its start.
        positionMs = 0;
        playingSinceMs = -1;
        handler.removeCallbacksAndMessages(null);
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_READY);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setState(playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        if (playingSinceMs >= 0) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
    }

    public long getCurrentPosition() {
        if (playingSinceMs < 0) {
            return positionMs;
        }
        return positionMs + SystemClock.elapsedRealtime() - playingSinceMs;
    }

    /**
     * @return 0: nothing is read, so no duration is known
     */
    public long getDuration() {
        return 0;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        playingSinceMs = -1;
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        playingSinceMs = state == STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
