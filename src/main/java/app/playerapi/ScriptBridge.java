/*
 * Defines a script-driven player: a listener, a source URL with token, a title, and JavaScript
 * evaluation with a result callback.
 */
package app.playerapi;

import android.webkit.ValueCallback;

public interface ScriptBridge {
    void setEventListener(PlayerListener playerListener);

    void setSource(String url, String token);

    void setTitle(String title);

    String evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
