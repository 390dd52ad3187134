/*
 * A single eagerly created, stateless instance that forwards each message to android.util.Log at
 * info, warning or error level under the caller's tag.
 */
package app.network;

import android.util.Log;

/**
 * The app's log, written to android.util.Log.
 */
public final class Logger {

    private static final Logger instance = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
