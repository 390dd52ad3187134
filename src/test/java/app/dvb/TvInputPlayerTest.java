/*
 * Plays DVB channels through the TV input player type (4). setUp installs the TV provider and
 * TvInputServiceStandIn, then adds two channels. Channel 1.2.3 has video, two audio tracks and a
 * subtitle track. Channel 1.2.4 has no tracks, so tuning it reports a weak signal. The tests check
 * callbacks, track summaries, the saved last channel, time-shift seeking and the player lifecycle.
 */
package app.dvb;

import android.content.Context;
import android.media.tv.TvContract;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.host.TvInputServiceStandIn;
import app.host.TvProviderStandIn;
import app.media.DvbChannel;
import app.playerapi.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvInputPlayerTest {

    private static final String CHANNEL = "dvb://1.2.3";

    private Events events;
    private Player player;

    @Before
    public void setUp() {
        // The provider is installed first because addChannel inserts rows into it.
        TvProviderStandIn.install();
        TvInputServiceStandIn tvInput = TvInputServiceStandIn.install(RuntimeEnvironment.getApplication());
        tvInput.addChannel("dvb.tuner/.TunerService", 1, 2, 3, TvContract.Channels.VIDEO_FORMAT_1080I,
                "video:1920x1080", "audio:eng", "subt:eng", "audio:deu");
        tvInput.addChannel("dvb.tuner/.TunerService", 1, 2, 4, null);
        events = new Events(false);
        PlayerManager.createPlayer(4);
        player = PlayerManager.getPlayer();
        player.setStateListener(events);
        player.setBufferListener(events);
        player.setTrackListener(events);
    }

    @After
    public void tearDown() {
        PlayerManager.reset();
    }

    private void play(String url) {
        player.play(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveChannelGivesItsTracksAndIsSaved() {
        play(CHANNEL);

        assertEquals(Arrays.asList("prepared"), events.told);
        assertTrue(player.isPlaying());
        assertEquals(CHANNEL, player.getStreamUrl());
        // The tracks arrive as audio eng, subtitle eng, audio deu. The expected summary lists
        // audio sorted by language ahead of subtitles and numbers them 1 to 3 across both kinds.
        assertEquals("audio: deu #1, eng #2; subtitles: eng #3", player.getTrackSummary());
        // Playing a channel is expected to store its key under LAST_CHANNEL in the DvbChannel
        // preferences.
        assertEquals(DvbChannel.findByUrl(CHANNEL).getKey(),
                RuntimeEnvironment.getApplication().getSharedPreferences(DvbChannel.PREFERENCES,
                        Context.MODE_PRIVATE).getString(DvbChannel.LAST_CHANNEL, null));
    }

    @Test
    public void noSignalAndUnknownChannels() {
        play("dvb://9.9.9");
        // A channel with no provider row produces no callbacks at all.
        assertTrue(events.told.isEmpty());

        play("dvb://1.2.4");
        // The trackless channel still reports prepared, followed by a weak signal both as a state
        // event and as a buffer status.
        assertEquals(Arrays.asList("prepared", "signal weak", "buffer WEAK_SIGNAL"), events.told);
        assertFalse(player.isPlaying());
    }

    @Test
    public void positionAfterTheTimeShiftStartSeeksThere() {
        play(CHANNEL);
        // The time-shift start is the time of the last tune, so it is a positive wall-clock time
        // in milliseconds.
        long start = DvbChannel.findByUrl(CHANNEL).getTimeShiftStart();
        assertTrue(start > 0);

        // A position before the time-shift start leaves the current position at 0.
        play(CHANNEL + "?position=" + (start - 60_000));
        assertEquals(0, player.getCurrentPosition());

        play(CHANNEL + "?position=" + (start + 90_500));
        // A position inside the buffer is reported back in seconds, with the remainder dropped:
        // start + 90,500 ms gives (start + 90,500) / 1000.
        assertEquals((start + 90_500) / 1000, player.getCurrentPosition());
    }

    @Test
    public void pauseTogglesResumeRetunesAndDestroyReleases() {
        play(CHANNEL);
        player.pause();
        assertFalse(player.isPlaying());
        player.pause();
        assertTrue(player.isPlaying());

        // Stop followed by resume tunes the channel again, which produces a second prepared.
        player.onStop();
        player.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "prepared"), events.told);
        assertTrue(player.isPlaying());

        player.stop();
        assertFalse(player.isPlaying());

        // Destroy removes the view from the container; setupPlayer afterwards must still return
        // without throwing.
        player.onDestroy();
        assertEquals(0, events.container.getChildCount());
        player.setupPlayer(0, 0, 640, 360, null);
    }
}
