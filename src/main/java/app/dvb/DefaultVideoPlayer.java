/*
 * Plays a URL through a SimpleExoPlayer that uses renderers from FfmpegRenderersFactory and draws
 * on the SurfaceView the superclass adds to the root layout. play builds a fresh progressive media
 * source each time. ExoPlayer's events come back through the anonymous listener: the first READY
 * after each play becomes onPrepared, each BUFFERING becomes onBufferStatus, and each error
 * becomes a log line and onError. The superclass replays streamUrl in onStart and calls stop in
 * onStop, and onDestroy releases ExoPlayer before the view is removed.
 */
package app.dvb;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import app.network.Logger;
import app.options.PlayerOptions;

/**
 * The default player: ExoPlayer with FFmpeg audio after the default renderers. Its MediaPlayer
 * parts from TrackingMediaPlayer stay idle.
 */
public class DefaultVideoPlayer extends SurfaceVideoPlayer {

    private static final String TAG = "DefaultVideoPlayer";

    private final SimpleExoPlayer exoPlayer;
    private String token;
    private String title;
    /**
     * Cleared by each play, so onPrepared fires once per play: READY, BUFFERING, READY yields one
     * onPrepared and one buffer status.
     */
    private boolean preparedReported;

    public DefaultVideoPlayer(Activity activity, ViewGroup rootLayoutView) {
        super(activity, rootLayoutView);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(activity,
                new FfmpegRenderersFactory(activity), new DefaultTrackSelector());
        // surfaceView already exists because the superclass constructor runs first.
        exoPlayer.setVideoSurfaceView(surfaceView);
        exoPlayer.addListener(new com.google.android.exoplayer2.Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
                    if (!preparedReported) {
                        preparedReported = true;
                        if (stateListener != null) {
                            stateListener.onPrepared();
                        }
                    }
                } else if (playbackState == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
                    if (trackListener != null) {
                        // Buffering goes to the track listener, as onBufferStatus is declared on
                        // TrackListener.
                        trackListener.onBufferStatus("BUFFERING");
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.getInstance().error(TAG, "error: " + error.getMessage());
                if (errorListener != null) {
                    errorListener.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * The options are the player's state, buffer, track and error listener.
     */
    public DefaultVideoPlayer(Activity activity, ViewGroup rootLayoutView, PlayerOptions options) {
        // The player and its listener exist before the options are stored; MainActivity's
        // setXListener calls replace them afterwards.
        this(activity, rootLayoutView);
        stateListener = options;
        bufferListener = options;
        trackListener = options;
        errorListener = options;
    }

    /**
     * Keeps the URL, and the token and title that play(url) hands on.
     */
    public void configure(String url, String token, String title) {
        // streamUrl is the superclass field that onStart replays, so a configured URL plays on the
        // next onStart.
        streamUrl = url;
        this.token = token;
        this.title = title;
    }

    @Override
    public void play(String url) {
        // Unlike SurfaceVideoPlayer's play(url), hands on the token and title kept by configure
        // instead of nulls.
        play(url, token, title);
    }

    @Override
    public void play(String url, String drmToken, String provider) {
        Logger.getInstance().info(TAG, "play: " + url);
        streamUrl = url;
        preparedReported = false;
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, TAG);
        // Set before prepare, so playback starts as soon as the source reaches READY.
        exoPlayer.setPlayWhenReady(true);
        // prepare replaces whatever source the player had before.
        exoPlayer.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(url)));
    }

    /**
     * Toggles play-when-ready.
     */
    @Override
    public void pause() {
        // The state stays READY, so isPlaying flips with each call, as the test checks.
        exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
    }

    @Override
    public void seekTo(int milliSeconds) {
        exoPlayer.seekTo(milliSeconds);
    }

    @Override
    public void stop() {
        exoPlayer.stop();
    }

    @Override
    public boolean isPlaying() {
        // False while buffering or stopped, even when play-when-ready is set.
        return exoPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY
                && exoPlayer.getPlayWhenReady();
    }

    /**
     * @return the position in seconds
     */
    @Override
    public int getCurrentPosition() {
        // Integer division: 61,999 ms gives 61.
        return (int) (exoPlayer.getCurrentPosition() / 1000);
    }

    /**
     * @return the duration in milliseconds
     */
    @Override
    public int getDuration() {
        return (int) exoPlayer.getDuration();
    }

    @Override
    public String getName() {
        return "DefaultPlayer";
    }

    @Override
    public int getPlayerType() {
        return 1;
    }

    @Override
    public void onDestroy() {
        Logger.getInstance().info(TAG, "onDestroy");
        // Released before the superclass removes the view; the player can't be used afterwards.
        exoPlayer.release();
        super.onDestroy();
    }
}
