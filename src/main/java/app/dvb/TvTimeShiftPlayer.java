/*
 * Starts time-shift playback of a recorded-program URI from the given TV input.
 */
package app.dvb;

import android.media.tv.TvView;
import android.net.Uri;

public final class TvTimeShiftPlayer {

    public static void timeShiftPlay(TvView tvView, String inputId, Uri uri) {
        tvView.timeShiftPlay(inputId, uri);
    }

}
