/*
 * Plays the host's part for a start under Robolectric, and no more: it installs the TV provider
 * and TV input service stand-ins with the channels of -Dchannels, gives every MediaPlayer data
 * source a MediaInfo, starts MainActivity with -Dtype and -Durl, lets two seconds of the clock
 * run, prints what the player reports, then stops and destroys the activity.
 */
package app.host;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import app.MainActivity;
import app.dvb.PlayerManager;
import app.playerapi.Player;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws IOException {
        ShadowLog.stream = System.out;
        TvProviderStandIn.install();
        TvInputServiceStandIn tvInput = TvInputServiceStandIn.install(RuntimeEnvironment.getApplication());
        // Each line: input id, onid, tsid, sid (hex), video format or -, then the tracks.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("channels", "stubs/host/channels.txt")))) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 5 || f[0].startsWith("#")) {
                continue;
            }
            tvInput.addChannel(f[0], Integer.parseInt(f[1], 16), Integer.parseInt(f[2], 16),
                    Integer.parseInt(f[3], 16), f[4].equals("-") ? null : f[4],
                    Arrays.copyOfRange(f, 5, f.length));
        }
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", Integer.parseInt(System.getProperty("type", "0")));
        if (System.getProperty("url") != null) {
            intent.setData(Uri.parse(System.getProperty("url")));
        }
        ActivityController<MainActivity> activity =
                Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Player player = PlayerManager.getPlayer();
        System.out.println("player: " + player.getName() + ", playing: " + player.isPlaying()
                + ", position: " + player.getCurrentPosition() + " s, url: "
                + player.getStreamUrl() + ", tracks: " + player.getTrackSummary());
        activity.stop().destroy();
    }
}
