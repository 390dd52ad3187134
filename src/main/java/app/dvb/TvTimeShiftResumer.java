/*
 * Resumes paused time-shifted playback on the given TvView by forwarding the call.
 */
package app.dvb;

import android.media.tv.TvView;

public final class TvTimeShiftResumer {

    public static void timeShiftResume(TvView tvView) {
        tvView.timeShiftResume();
    }

}
