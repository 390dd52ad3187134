/*
 * Returns the description text carried by a TV track's platform track info.
 */
package app.dvb;

import android.media.tv.TvTrackInfo;

public final class TrackDescriptions {

    public static CharSequence describe(TvTrackInfo track) {
        return track.getDescription();
    }

}
