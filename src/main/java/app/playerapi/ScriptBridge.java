package app.playerapi;

public interface ScriptBridge {
    void setEventListener(PlayerListener playerListener);

    void setSource(String url, String token);

    void setTitle(String title);

    /**
     * The result is passed to resultCallback, and a String is also returned.
     */
    String evaluateJavascript(java.lang.String script, android.webkit.ValueCallback<java.lang.String> resultCallback);
}
