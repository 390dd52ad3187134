/*
 * Checks where the player's view is placed in the container for a given box and aspect ratio. Each
 * case calls setupPlayer and reads back the size and margins of the container's first child. The
 * expected numbers fit a 16:9 ratio when none is given. They also show that a zero-sized box fills
 * the window, and that a video without a known ratio stretches to the box.
 */
package app.dvb;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.playerapi.Player;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give a 1280x720 window at density 1, so right margin = 1280 - left - width and
 * bottom margin = 720 - top - height in every case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
public class LayoutTest {

    @After
    public void tearDown() {
        PlayerManager.reset();
    }

    /**
     * @return width, height, and the left, top, right and bottom margins of the player's view
     */
    private static int[] layout(Events events, Player player, int x, int y, int w, int h,
                                String aspectRatio) {
        player.setupPlayer(x, y, w, h, aspectRatio);
        // The container's first child is taken to be the player's view.
        View view = events.container.getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return new int[]{lp.width, lp.height, lp.leftMargin, lp.topMargin, lp.rightMargin,
                lp.bottomMargin};
    }

    @Test
    public void boxAndRatioGiveSizeAndMargins() {
        Events events = new Events(false);
        PlayerManager.createPlayer(3);
        Player player = PlayerManager.getPlayer();

        // Wide box: full height, centred across.
        assertArrayEquals(new int[]{533, 300, 233, 50, 514, 370},
                layout(events, player, 100, 50, 800, 300, null));
        // Tall box: full width, centred down.
        assertArrayEquals(new int[]{400, 225, 0, 187, 880, 308},
                layout(events, player, 0, 0, 400, 600, null));
        // A 4:3 ratio in an 800x800 box: width 800 gives height 600, top (800 - 600) / 2 = 100,
        // right 1280 - 800 = 480, bottom 720 - 100 - 600 = 20.
        assertArrayEquals(new int[]{800, 600, 0, 100, 480, 20},
                layout(events, player, 0, 0, 800, 800, "4:3"));
        // An empty box takes the window.
        assertArrayEquals(new int[]{1280, 720, 0, 0, 0, 0},
                layout(events, player, 0, 0, 0, 0, "bad"));
    }

    @Test
    public void unknownVideoRatioFillsTheBox() {
        String url = "http://127.0.0.1/movie.mp4";
        // An empty MediaInfo registers the URL with the shadow player so that prepare succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
        Events events = new Events(false);
        PlayerManager.createPlayer(3);
        Player player = PlayerManager.getPlayer();
        player.play(url);
        // Runs the queued preparation callbacks so the player reaches its prepared state before
        // layout.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's 0x0 video has no ratio.
        assertArrayEquals(new int[]{300, 200, 10, 20, 970, 500},
                layout(events, player, 10, 20, 300, 200, null));
    }
}
