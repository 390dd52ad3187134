package app.playerapi;

/**
 * All four player listeners in one.
 */
public interface PlayerListener extends Player.StateListener, Player.BufferListener,
        Player.TrackListener, Player.ErrorListener {
}
