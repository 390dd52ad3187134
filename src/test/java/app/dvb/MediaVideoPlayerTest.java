/*
 * Drives the media player type (3) through prepare, pause and a failing source. Each test
 * registers a MediaInfo or an exception for the URL with ShadowMediaPlayer, plays it, and idles
 * the main looper. It then checks the callbacks collected in Events and the player's state.
 */
package app.dvb;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Arrays;

import app.playerapi.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaVideoPlayerTest {

    private static final String URL = "http://127.0.0.1/movie.mp4";

    @After
    public void tearDown() {
        PlayerManager.reset();
    }

    /**
     * Creates a type 3 player and makes Events its state and error listener, so told holds only
     * what the player reports.
     */
    private static Player mediaPlayer(Events events) {
        PlayerManager.createPlayer(3);
        Player player = PlayerManager.getPlayer();
        player.setStateListener(events);
        player.setErrorListener(events);
        return player;
    }

    @Test
    public void playsToPreparedAndPauseToggles() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Events events = new Events(false);
        Player player = mediaPlayer(events);

        player.play(URL);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("prepared"), events.told);
        assertTrue(player.isPlaying());
        assertEquals(60_000, player.getDuration());
        // Robolectric's player reports a 0x0 video: its NaN ratio is written as 0.
        JSONObject video = new JSONObject(player.getStreamTracksJson()).getJSONObject("video");
        assertEquals(0, video.getDouble("aspectRatio"), 0);
        player.pause();
        assertFalse(player.isPlaying());
        // A second pause resumes playback, so pause works as a toggle.
        player.pause();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aFailingDataSourceReachesOnError() {
        // The shadow throws this IOException when the data source is set, and its message is
        // expected to reach onError unchanged.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("unreachable"));
        Events events = new Events(false);
        Player player = mediaPlayer(events);

        player.play(URL);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("error unreachable"), events.told);
        assertFalse(player.isPlaying());
    }
}
