/*
 * Pauses time-shifted playback on the given TvView by forwarding the call.
 */
package app.dvb;

import android.media.tv.TvView;

public final class TvTimeShiftPauser {

    public static void timeShiftPause(TvView tvView) {
        tvView.timeShiftPause();
    }

}
