/*
 * Stand-in for ExoPlayer 2, which no registry reached here serves: only the members that this
 * module calls. It plays nothing: no media is read or decoded.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class DefaultRenderersFactory {

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtensionRendererMode {
    }

    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    /**
     * Adds the platform's audio decoder.
     */
    protected void buildAudioRenderers(Context context,
                                       @ExtensionRendererMode int extensionRendererMode,
                                       MediaCodecSelector mediaCodecSelector,
                                       DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                       boolean playClearSamplesWithoutKeys,
                                       boolean enableDecoderFallback,
                                       AudioProcessor[] audioProcessors,
                                       Handler eventHandler,
                                       AudioRendererEventListener eventListener,
                                       ArrayList<Renderer> out) {
        // ExoPlayer adds a real MediaCodecAudioRenderer here. This stub adds an anonymous Renderer
        // that only reports that name through toString and ignores the extension mode.
        out.add(new Renderer() {
            @Override
            public String toString() {
                return "MediaCodecAudioRenderer";
            }
        });
    }
}
