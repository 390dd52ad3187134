/*
 * Hosts one player in a RelativeLayout that fills the window. onCreate registers the activity with
 * PlayerManager as the options, creates the player chosen by the intent's "type" extra (0 when
 * absent), makes the activity all four of its listeners, lays it out and plays the intent's data
 * URI if there is one. The start, resume and stop callbacks are passed on to that player.
 * onDestroy resets PlayerManager, and MainActivityTest expects getPlayer to throw after that.
 */
package app;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.dvb.PlayerManager;
import app.network.Logger;
import app.options.PlayerOptions;
import app.playerapi.Player;

/**
 * Starts the player module: a full-window container, the player of the intent's "type" extra,
 * laid out over the whole window and playing the intent's data URI.
 */
public class MainActivity extends Activity implements PlayerOptions {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout container = new RelativeLayout(this);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        PlayerManager.init(this, container, this);
        PlayerManager.createPlayer(getIntent().getIntExtra("type", 0));
        Player player = PlayerManager.getPlayer();
        // Replaces any listeners the player got from the options; each callback below only logs.
        player.setStateListener(this);
        player.setBufferListener(this);
        player.setTrackListener(this);
        player.setErrorListener(this);
        player.setupPlayer(0, 0, 0, 0, null);
        if (getIntent().getData() != null) {
            // When the player is a SurfaceVideoPlayer, its onStart plays the stored stream URL
            // again, so a launch with a data URI calls play here and once more in onStart.
            player.play(getIntent().getDataString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlayerManager.getPlayer().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.getPlayer().onResume();
    }

    @Override
    protected void onStop() {
        PlayerManager.getPlayer().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PlayerManager.reset();
        super.onDestroy();
    }

    @Override
    public void onPrepared() {
        Logger.getInstance().info(TAG, "prepared");
    }

    @Override
    public void onSignalWeak() {
        Logger.getInstance().warn(TAG, "signal weak");
    }

    @Override
    public void onBufferStatus(String status) {
        Logger.getInstance().info(TAG, "buffer status: " + status);
    }

    @Override
    public void onError(String message) {
        Logger.getInstance().error(TAG, "error: " + message);
    }
}
