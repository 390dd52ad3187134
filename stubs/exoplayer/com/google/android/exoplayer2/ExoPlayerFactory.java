/*
 * Stand-in for ExoPlayer 2, which no registry reached here serves: only the members that this
 * module calls. It plays nothing: no media is read or decoded.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * A player on the main looper with the factory's audio renderers.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context,
                                                    DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector) {
        Handler handler = new Handler(Looper.getMainLooper());
        ArrayList<Renderer> renderers = new ArrayList<>();
        renderersFactory.buildAudioRenderers(context,
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF, null, null, false, false,
                new AudioProcessor[0], handler, null, renderers);
        return new SimpleExoPlayer(handler, renderers);
    }
}
