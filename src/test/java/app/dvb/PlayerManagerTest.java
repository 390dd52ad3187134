package app.dvb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicInteger;

import app.playerapi.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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
        PlayerManager.createPlayer(3);

        assertEquals(1, ready.get());
        assertSame(player, PlayerManager.getPlayer());
        assertEquals(3, player.getPlayerType());
    }

    @Test
    public void getPlayerBeforeInitThrows() {
        PlayerManager.reset();
        assertThrows(IllegalArgumentException.class, PlayerManager::getPlayer);
    }

    @Test
    public void unknownTypePicksThePlayerByDevice() {
        new Events(false);
        ShadowBuild.setManufacturer("HiSilicon");
        ShadowBuild.setModel("A312");
        PlayerManager.createPlayer(0);
        assertTrue(PlayerManager.getPlayer() instanceof HiSiliconVideoPlayer);

        ShadowBuild.setModel("A311");
        PlayerManager.createPlayer(-1);
        assertTrue(PlayerManager.getPlayer() instanceof DefaultVideoPlayer);
    }
}
