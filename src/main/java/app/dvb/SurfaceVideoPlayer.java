package app.dvb;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ui.LayoutSpec;

/**
 * What the players that draw on a SurfaceView of the root layout share: the view, its layout,
 * the listeners and the lifecycle.
 */
abstract class SurfaceVideoPlayer extends TrackingMediaPlayer {

    final ViewGroup rootLayout;
    final SurfaceView surfaceView;

    SurfaceVideoPlayer(Activity activity, ViewGroup rootLayoutView) {
        super(activity);
        rootLayout = rootLayoutView;
        surfaceView = new SurfaceView(activity);
        rootLayout.addView(surfaceView);
    }

    @Override
    public void play(String url) {
        play(url, null, null);
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public String getTrackSummary() {
        return getStreamTracksJson();
    }

    @Override
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void setBufferListener(BufferListener bufferListener) {
        this.bufferListener = bufferListener;
    }

    @Override
    public void setTrackListener(TrackListener trackListener) {
        this.trackListener = trackListener;
    }

    @Override
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Applies the layout to the surface view on the UI thread.
     */
    @Override
    protected void attachView(LayoutSpec spec) {
        final RelativeLayout.LayoutParams params = BasePlayerView.createLayoutParams(spec);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                surfaceView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void bringChildrenToFront() {
        bringChildrenToFront(rootLayout);
    }

    /**
     * Plays the stream URL again, if there is one.
     */
    @Override
    public void onStart() {
        if (streamUrl != null && !streamUrl.isEmpty()) {
            play(streamUrl);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        stop();
    }

    /**
     * Takes the surface view out of the root layout; a subclass releases its player first.
     */
    @Override
    public void onDestroy() {
        rootLayout.removeView(surfaceView);
    }
}
