/*
 * Reads a TV track's video pixel aspect ratio from the platform track info.
 */
package app.dvb;

import android.media.tv.TvTrackInfo;

public final class TrackAspectRatios {

    public static float getPixelAspectRatio(TvTrackInfo track) {
        return track.getVideoPixelAspectRatio();
    }

}
