package app.playerapi;

/**
 * Told by PlayerManager each time it has created a player.
 */
public interface PlayerReadyListener {
    void onReady();
}
