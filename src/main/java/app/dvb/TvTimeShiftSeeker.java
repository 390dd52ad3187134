/*
 * Seeks time-shifted playback on a TvView to a position in milliseconds.
 */
package app.dvb;

import android.media.tv.TvView;

public final class TvTimeShiftSeeker {

    public static void timeShiftSeekTo(TvView tvView, long timeMs) {
        tvView.timeShiftSeekTo(timeMs);
    }

}
