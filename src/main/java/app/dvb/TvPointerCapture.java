/*
 * Releases pointer capture on the given TvView by forwarding the call.
 */
package app.dvb;

import android.media.tv.TvView;

public final class TvPointerCapture {

    public static void releasePointerCapture(TvView tvView) {
        tvView.releasePointerCapture();
    }

}
