package app.options;

import app.playerapi.PlayerListener;

/**
 * The app's playback callbacks, handed to PlayerManager.init and on to the default player.
 */
public interface PlayerOptions extends PlayerListener {
}
