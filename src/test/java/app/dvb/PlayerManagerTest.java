/*
 * Covers PlayerManager's lifecycle around an activity. The tests check that ready listeners fire
 * once per player made and that asking again for the same type keeps that player. They also check
 * that getPlayer throws before init, and that nothing is made without an activity. Two further
 * cases cover a creation started off the UI thread that waits for it, and how types 0 and -1
 * choose a player from the device's build fields.
 */
package app.dvb;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicInteger;

import app.playerapi.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @After
    public void tearDown() {
        PlayerManager.reset();
    }

    @Test
    public void createPlayerTellsReadyListenersAndKeepsThePlayerOfTheSameType() {
        new Events(false);
        AtomicInteger ready = new AtomicInteger();
        PlayerManager.addListener(ready::incrementAndGet);

        PlayerManager.createPlayer(3);
        Player player = PlayerManager.getPlayer();
        // Asking again for the same type must neither make a new player nor notify listeners a
        // second time.
        PlayerManager.createPlayer(3);

        assertEquals(1, ready.get());
        assertSame(player, PlayerManager.getPlayer());
        assertEquals(3, player.getPlayerType());
    }

    @Test
    public void getPlayerBeforeInitThrows() {
        PlayerManager.reset();
        // After reset with no init, getPlayer is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, PlayerManager::getPlayer);
    }

    @Test
    public void withoutAnActivityNoPlayerIsMadeAndListenersStay() {
        Events events = new Events(false);
        // After clearAll the manager has no activity, so createPlayer is expected to make nothing;
        // a listener added now must still wait for a later player.
        PlayerManager.clearAll();
        AtomicInteger ready = new AtomicInteger();
        PlayerManager.addListener(ready::incrementAndGet);
        PlayerManager.createPlayer(3);
        assertNull(PlayerManager.getPlayer(false));

        // A collected activity leaves the weak reference empty.
        PlayerManager.init(null, events.container, null);
        PlayerManager.createPlayer(3);
        assertNull(PlayerManager.getPlayer(false));

        PlayerManager.init(events.activity, events.container, null);
        PlayerManager.createPlayer(3);
        // Three createPlayer calls but only one player, so the listener fires exactly once.
        assertEquals(1, ready.get());
    }

    @Test
    public void uiThreadDoesNotWaitForACreationThatWaitsForIt() throws InterruptedException {
        new Events(false);
        // Creation started off the UI thread is expected to hand the work to the main looper and
        // block until that work runs.
        Thread worker = new Thread(() -> PlayerManager.createPlayer(3));
        worker.start();
        // Were the UI thread stuck, this wakes the worker, and the UI thread makes the player itself.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5_000);
                worker.interrupt();
            } catch (InterruptedException ignored) {
            }
        });
        // As a daemon, the watchdog does not keep the JVM alive if the test finishes first.
        watchdog.setDaemon(true);
        watchdog.start();
        // Polls until the worker blocks, so the null check below runs while the creation is still
        // pending.
        while (worker.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        assertNull(PlayerManager.getPlayer());

        // Idling runs the posted creation on the main looper, which releases the worker; join then
        // waits for it to finish.
        shadowOf(Looper.getMainLooper()).idle();
        worker.join();
        assertNotNull(PlayerManager.getPlayer());
    }

    @Test
    public void unknownTypePicksThePlayerByDevice() {
        new Events(false);
        // The manufacturer and model decide which player types 0 and -1 produce; A312 and A311
        // lead to different classes.
        ShadowBuild.setManufacturer("HiSilicon");
        ShadowBuild.setModel("A312");
        PlayerManager.createPlayer(0);
        assertTrue(PlayerManager.getPlayer() instanceof HiSiliconVideoPlayer);

        ShadowBuild.setModel("A311");
        PlayerManager.createPlayer(-1);
        assertTrue(PlayerManager.getPlayer() instanceof DefaultVideoPlayer);
    }
}
