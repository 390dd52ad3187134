/*
 * Runs MainActivity under Robolectric with a media-player type and a data URI, checks that the
 * player plays that URL, then checks that destroying the activity clears PlayerManager.
 */
package app;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.dvb.PlayerManager;
import app.playerapi.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startPlaysTheIntentsUrlAndDestroyResets() {
        String url = "http://127.0.0.1/movie.mp4";
        // Registers the URL with ShadowMediaPlayer as 60,000 ms long with no preparation delay, so
        // setDataSource accepts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", 3).setData(Uri.parse(url));

        ActivityController<MainActivity> activity =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the main-looper tasks, including the asynchronous prepare, so onPrepared has
        // started playback before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Player player = PlayerManager.getPlayer();
        assertEquals("MediaPlayer", player.getName());
        assertEquals(url, player.getStreamUrl());
        assertTrue(player.isPlaying());

        activity.pause().stop().destroy();
        // After onDestroy's reset, the test expects getPlayer to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, PlayerManager::getPlayer);
    }
}
