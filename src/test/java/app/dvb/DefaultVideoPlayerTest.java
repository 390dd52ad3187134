/*
 * Checks that the player created for type 1 tells the listeners buffering and then prepared for
 * one play and that pause toggles playback. Also checks that FfmpegRenderersFactory adds the
 * FFmpeg audio renderer after one default audio renderer.
 */
package app.dvb;

import android.os.Looper;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.playerapi.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultVideoPlayerTest {

    @After
    public void tearDown() {
        // PlayerManager is used through static calls, so without this reset the player would
        // outlive the test.
        PlayerManager.reset();
    }

    @Test
    public void playingTellsTheOptionsAndPauseToggles() {
        Events events = new Events(true);
        PlayerManager.createPlayer(1);
        Player player = PlayerManager.getPlayer();

        player.play("http://127.0.0.1/live.ts");
        // ExoPlayer posts its events to the main looper; idling delivers them before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Buffering comes before prepared, and each appears once.
        assertEquals(Arrays.asList("buffer BUFFERING", "prepared"), events.told);
        assertTrue(player.isPlaying());
        player.pause();
        // The state stays READY, so only play-when-ready changes with each pause call.
        assertFalse(player.isPlaying());
        player.pause();
        assertTrue(player.isPlaying());
    }

    @Test
    public void ffmpegAudioFollowsTheDefaultRenderers() {
        ArrayList<Renderer> renderers = new ArrayList<>();
        new FfmpegRenderersFactory(RuntimeEnvironment.getApplication()).buildAudioRenderers(
                RuntimeEnvironment.getApplication(), 0, null, null, false, false,
                new AudioProcessor[0], null, null, renderers);

        // Exactly two audio renderers: one default, then FFmpeg's.
        assertEquals(2, renderers.size());
        assertFalse(renderers.get(0) instanceof FfmpegAudioRenderer);
        assertTrue(renderers.get(1) instanceof FfmpegAudioRenderer);
    }
}
