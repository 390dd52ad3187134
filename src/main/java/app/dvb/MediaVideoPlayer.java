/*
 * Plays a URL on the platform MediaPlayer held in the inherited mediaPlayer field. Each play
 * releases the previous player, builds a new one with prepared, error and info listeners, sets the
 * data source and prepares it asynchronously; onPrepared starts playback and tells the state
 * listener. The surface callback keeps the current holder, so the display is attached whether the
 * surface appears before or after play. The controls check mediaPlayer for null, so they do
 * nothing before the first play or after onDestroy.
 */
package app.dvb;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.IOException;

import app.network.Logger;

/**
 * Plays a stream through the platform MediaPlayer on a SurfaceView.
 */
public class MediaVideoPlayer extends SurfaceVideoPlayer {

    private static final String TAG = "MediaVideoPlayer";

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; play reads it to attach a surface
     * that already exists.
     */
    private SurfaceHolder surfaceHolder;

    public MediaVideoPlayer(Activity activity, ViewGroup rootLayoutView) {
        super(activity, rootLayoutView);
        // The player draws on the surface once it exists; playback does not wait for it.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the display so the player does not keep drawing to a destroyed surface.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    /**
     * Plays url on a fresh MediaPlayer, prepared asynchronously and started once prepared.
     */
    @Override
    public void play(String url, String drmToken, String provider) {
        Logger.getInstance().info(TAG, "play: " + url);
        streamUrl = url;
        // Without this the old player would keep its decoder, and its listeners could still fire.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Started before the listener is told, so isPlaying is already true inside
                // onPrepared.
                mp.start();
                if (stateListener != null) {
                    stateListener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError("MediaPlayer error " + what + ", " + extra);
                // Returning true marks the error handled, so MediaPlayer does not go on to call an
                // OnCompletionListener.
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only the start of buffering is reported; its end is not.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && trackListener != null) {
                    trackListener.onBufferStatus("BUFFERING");
                }
                return false;
            }
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            // An IOException here is reported, and mediaPlayer stays set but unprepared.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            reportError(e.getMessage());
        }
    }

    private void reportError(String message) {
        Logger.getInstance().error(TAG, "error: " + message);
        if (errorListener != null) {
            errorListener.onError(message);
        }
    }

    /**
     * Does nothing on a second call, since the field is nulled.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Toggles between pause and start.
     */
    @Override
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    @Override
    public void seekTo(int milliSeconds) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(milliSeconds);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            // A stopped MediaPlayer needs preparing again; onStart does this by calling play,
            // which builds a new player.
            mediaPlayer.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * @return the position in seconds
     */
    @Override
    public int getCurrentPosition() {
        // Reads 0 while paused or preparing, because isPlaying is false then; 61,999 ms reads as
        // 61.
        return isPlaying() ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    /**
     * @return the duration in milliseconds
     */
    @Override
    public int getDuration() {
        return isPlaying() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public String getName() {
        return "MediaPlayer";
    }

    @Override
    public int getPlayerType() {
        return 3;
    }

    @Override
    public void onDestroy() {
        Logger.getInstance().info(TAG, "onDestroy");
        // Released before the superclass removes the surface view.
        releaseMediaPlayer();
        super.onDestroy();
    }
}
