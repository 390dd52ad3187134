package app.dvb;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import app.network.Logger;
import app.options.PlayerOptions;
import app.playerapi.Player;
import app.playerapi.PlayerReadyListener;
import app.playerfactory.PlayerFactory;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Static holder for the single active player. Activity, container and options are weak references,
 * so the manager never keeps them alive.
 */
public final class PlayerManager {

    private final static ReentrantLock lock = new ReentrantLock();
    private static final String TAG = "PlayerManager";
    private static Set<PlayerReadyListener> listeners = new HashSet<>();
    private static boolean initialized = false;
    private static int currentType = -1;
    /**
     * Passed to every player created afterwards. Changing them does not affect an existing player.
     */
    private static String sourceLanguage = "", sourceId = "";

    private static WeakReference<Activity> activityRef;
    private static WeakReference<ViewGroup> containerRef;
    private static WeakReference<PlayerOptions> callbacksRef;
    private static Player player;

    private PlayerManager() {

    }

    static void releasePlayer() {
        destroyPlayer();
    }

    /**
     * Add player ready listener. All listeners are notified via the
     * onReady callback when a player was created.
     */
    public static void addListener(PlayerReadyListener playerReadyListener) {
        if (playerReadyListener == null) {
            return;
        }
        listeners.add(playerReadyListener);
    }

    /**
     * Reset the player manager to initial state. All listeners and player are cleared.
     */
    public static void reset() {
        clearAll();
        listeners = new HashSet<>();
        initialized = false;
        // The type after a reset is 0, not the initial -1.
        currentType = 0;
    }

    /**
     * Creates a player of the given type unless one of that type already exists.
     */
    public static synchronized void createPlayer(final int type) {

        // Holds the same lock as getPlayer, so a lazy creation and an explicit one cannot overlap.
        lock.lock();
        try {
            createPlayerInternal(type, false);
        } finally {
            lock.unlock();
        }
    }

    private static void createPlayerInternal(final int type, boolean force) {
        // Recreates when forced, when the type changes, or when no player exists. Asking again for
        // the current type is a no-op.
        if (force || (currentType != type) || (player == null)) {
            Logger.getInstance().info(TAG, "createPlayerInstancePrivate: " + type);
            // Needs init first. Without an activity (cleared, or collected from the weak reference)
            // no player is created.
            final Activity activity = activityRef == null ? null : activityRef.get();
            if (activity == null) {
                return;
            }
            final Semaphore semaphore = new Semaphore(0);
            // The player is built on the UI thread while this thread waits on the semaphore.
            // Called from the UI thread, runOnUiThread runs inline, so it does not deadlock.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The old player is destroyed before the new one is created, so two
                        // players never share the container.
                        PlayerManager.releasePlayer();
                        player =
                                PlayerFactory.createPlayerForType(activityRef.get(), containerRef.get(),
                                        callbacksRef.get(), type, sourceId, sourceLanguage);

                        setCurrentPlayerType(type);
                    } finally {
                        // Released in finally so the waiting thread wakes even if creation throws.
                        semaphore.release();
                    }
                }
            });

            try {
                semaphore.acquire();
                // Listeners run on the calling thread, after the UI work is done. They are skipped
                // when the wait is interrupted.
                notifyListeners();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    private static void destroyPlayer() {
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }


    /**
     * Gets the player instance, creating it if needed.
     *
     * @return Player instance
     */
    public static Player getPlayer() {
        return getPlayer(true);
    }

    /**
     * @param createIfMissing If true a player is created when none exists
     * @return Player instance
     */
    public static Player getPlayer(boolean createIfMissing) {
        // Checked again under the lock, so only one caller creates the missing player.
        if (player == null) {
            // Fails fast if init has not been called yet.
            if (!initialized) {
                throw new IllegalArgumentException("Player parameters are not set.");
            }
            // The UI thread does not wait for the lock, as its holder may be waiting for the UI
            // thread; it gets no player yet, and the ready listeners are told once it exists.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                lock.lock();
            } else if (!lock.tryLock()) {
                return player;
            }
            try {
                if (player == null && createIfMissing) {
                    createPlayerInternal(currentType, false);
                }
            } finally {
                lock.unlock();
            }
        }

        return player;
    }

    private static void notifyListeners() {
        for (PlayerReadyListener playerReadyListener : listeners) {
            playerReadyListener.onReady();
        }
    }


    /**
     * clear all player and internal dependencies
     */
    public static void clearAll() {
        destroyPlayer();

        if (listeners != null) {
            listeners.clear();
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }

        if (callbacksRef != null) {
            callbacksRef.clear();
            callbacksRef = null;
        }
    }

    /**
     * Activity were the player is rendering to
     */
    private static void setActivity(final Activity activity) {

        PlayerManager.activityRef = new WeakReference<>(activity);
    }

    /**
     * Stores the source id and language used when creating players.
     *
     * @return always true
     */
    public static boolean setChannelParams(String sourceId, String sourceLanguage) {
        // Null arguments are ignored and keep the previous values.
        if ((sourceId != null) && (sourceLanguage != null)) {
            if (!sourceId.equals(PlayerManager.sourceId)
                    || !sourceLanguage.equals(PlayerManager.sourceLanguage)) {
                PlayerManager.sourceLanguage = sourceLanguage;
                PlayerManager.sourceId = sourceId;
            }
        }
        return true;
    }

    private static void setCallbacks(final PlayerOptions playerOptions) {
        PlayerManager.callbacksRef = new WeakReference<>(playerOptions);
    }

    private static void setContainer(final ViewGroup container) {
        PlayerManager.containerRef = new WeakReference<>(container);
    }

    /**
     * Init the player manager which can be used then for player creating and lookup
     */
    public static void init(Activity activity, ViewGroup container, PlayerOptions playbackCallback) {
        setActivity(activity);
        setContainer(container);
        setCallbacks(playbackCallback);
        initialized = true;
    }

    private static void setCurrentPlayerType(int type) {
        currentType = type;
    }


}
