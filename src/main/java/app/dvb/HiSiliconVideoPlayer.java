package app.dvb;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The player for HiSilicon A312 boxes, where the platform MediaPlayer is the hardware path.
 */
public class HiSiliconVideoPlayer extends MediaVideoPlayer {

    public HiSiliconVideoPlayer(Activity activity, ViewGroup rootLayoutView) {
        super(activity, rootLayoutView);
    }

    @Override
    public String getName() {
        return "HiSiliconPlayer";
    }

    @Override
    public int getPlayerType() {
        return 2;
    }
}
