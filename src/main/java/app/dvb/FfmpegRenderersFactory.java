/*
 * Supplies ExoPlayer with audio renderers: the ones DefaultRenderersFactory builds, followed by
 * one FFmpeg audio renderer. ExoPlayer calls buildAudioRenderers while it assembles its renderers.
 * This override fills the shared output list with the superclass's audio renderers first and then
 * appends the FFmpeg one. As a result, the FFmpeg renderer always sits after every default audio
 * renderer in the list.
 */
package app.dvb;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.util.ArrayList;

/**
 * FFmpeg renderers factory class.
 */
public class FfmpegRenderersFactory extends DefaultRenderersFactory {
    /**
     * Class Constructor initialize render factory
     */
    public FfmpegRenderersFactory(Context context) {
        super(context);

    }

    /**
     * Builds the default audio renderers and appends an {@link FfmpegAudioRenderer}.
     */
    @Override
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

        // Lets the superclass add the platform and extension audio renderers that the given
        // extension mode selects, passing the DRM, clear-sample and decoder-fallback settings
        // through unchanged.
        super.buildAudioRenderers(context, extensionRendererMode, mediaCodecSelector,
            drmSessionManager, playClearSamplesWithoutKeys, enableDecoderFallback,
            audioProcessors, eventHandler, eventListener, out);

        // Added last, after the superclass call, so it follows all default audio renderers in the
        // list. It is constructed without an event handler, listener or audio processors.
        out.add(new FfmpegAudioRenderer());
    }


}
