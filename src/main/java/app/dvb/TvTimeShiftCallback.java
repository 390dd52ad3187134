/*
 * Registers the given time-shift position callback on a TvView by forwarding the call.
 */
package app.dvb;

import android.media.tv.TvView;

public final class TvTimeShiftCallback {

    public static void setTimeShiftCallback(TvView tvView, TvView.TimeShiftPositionCallback callback) {
        tvView.setTimeShiftPositionCallback(callback);
    }

}
