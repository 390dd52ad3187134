/*
 * Test helper that gives each test a fresh activity holding a RelativeLayout, resets PlayerManager
 * and initialises it on that activity and layout. It appends every player callback it receives to
 * told as a short string, so a test can check the calls and their order against one list.
 */
package app.dvb;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.options.PlayerOptions;

/**
 * Records what a player tells its listeners, and sets PlayerManager up on a new activity.
 */
class Events implements PlayerOptions {

    final List<String> told = new ArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final RelativeLayout container = new RelativeLayout(activity);

    Events(boolean asOptions) {
        activity.setContentView(container);
        // Reset comes before init, so init always works on a manager cleared of what an earlier
        // test left.
        PlayerManager.reset();
        // With asOptions false, init gets null options, and this object hears only what a test
        // registers on the player itself.
        PlayerManager.init(activity, container, asOptions ? this : null);
    }

    @Override
    public void onPrepared() {
        told.add("prepared");
    }

    @Override
    public void onSignalWeak() {
        told.add("signal weak");
    }

    @Override
    public void onBufferStatus(String status) {
        told.add("buffer " + status);
    }

    @Override
    public void onError(String message) {
        told.add("error " + message);
    }
}
