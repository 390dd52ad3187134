/*
 * Holds the host activity, stream URL, layout spec and player listeners that concrete player views
 * share. setupPlayer builds a LayoutSpec from the video aspect ratio, the requested window
 * rectangle and aspect-ratio string, and the activity's window bounds. It stores the spec in
 * viewConfig and then passes it to the subclass's attachView. createLayoutParams turns such a spec
 * into RelativeLayout parameters, and runOnUiThread forwards work to the activity's UI thread.
 */
package app.dvb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.playerapi.Player;
import app.ui.LayoutSpec;
import app.ui.WindowHelper;

public abstract class BasePlayerView {
    // Context
    Activity activity;

    // Media details
    String streamUrl;

    // Instance view config
    LayoutSpec viewConfig;

    // Media player listener
    Player.StateListener stateListener;
    Player.BufferListener bufferListener;
    Player.TrackListener trackListener;
    Player.ErrorListener errorListener;

    public String getStreamUrl()
    {
        return streamUrl;
    }

    BasePlayerView(Activity hostActivity)
    {
        activity = hostActivity;
    }

    static RelativeLayout.LayoutParams createLayoutParams(LayoutSpec viewConfig) {
        // Width and height are taken from the spec unchanged, so whatever size LayoutSpec.create
        // worked out becomes the view's size.
        RelativeLayout.LayoutParams lp
                = new RelativeLayout.LayoutParams(viewConfig.width(), viewConfig.height());

        // Set margins, even when 0
        lp.setMargins(viewConfig.marginLeft(),
                viewConfig.marginTop(),
                viewConfig.marginRight(),
                viewConfig.marginBottom());
        return lp;
    }

    /**
     * Brings the root layout's children to the front, one index after another.
     */
    static void bringChildrenToFront(ViewGroup rootLayout) {
        for (int c = 0; c < rootLayout.getChildCount(); c++) {
            View childView = rootLayout.getChildAt(c);
            // Null children are skipped so a missing child at some index does not throw.
            if (childView != null) {
                childView.bringToFront();
            }
        }
    }

    public void setupPlayer(int x, int y, int windowWidth, int windowHeight, String aspectRatio)
    {
        // Subclasses may override this to report the live video ratio; the base returns a fixed
        // value of about 16/9.
        float videoAspectRatio = getAspectRatio();

        viewConfig = LayoutSpec.create(videoAspectRatio, x, y, windowWidth, windowHeight, aspectRatio,
                WindowHelper.getBounds(activity));

        // viewConfig is assigned before this call, so the subclass can use either the argument or
        // the field.
        attachView(viewConfig);
    }

    protected float getAspectRatio()
    {
        return 1.7777f;
    }

    protected abstract void attachView(LayoutSpec viewConfig);

    /**
     * Needs the activity set by the constructor; a null activity would throw here.
     */
    void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }

}
