/*
 * The contract the players implement: setupPlayer places the player, play and the controls drive
 * playback, and four single-method listener interfaces report preparing, a weak signal, buffer
 * status and errors. PlayerListener joins the four so one object, such as MainActivity, can take
 * every role. MainActivity calls onStart, onResume and onStop from its own matching callbacks.
 */
package app.playerapi;

/**
 * A video player that the app drives: layout, playback, tracks, listeners and the activity's
 * lifecycle.
 */
public interface Player {

    interface StateListener {
        void onPrepared();
    }

    interface BufferListener {
        void onSignalWeak();
    }

    interface TrackListener {
        void onBufferStatus(String status);
    }

    interface ErrorListener {
        void onError(String message);
    }

    void setupPlayer(int x, int y, int width, int height, String aspectRatio);

    void play(String url);

    void play(String url, String drmToken, String provider);

    void pause();

    void stop();

    void stop2();

    void seekTo(int milliSeconds);

    boolean isPlaying();

    int getStatus();

    /**
     * @return the playback position in seconds
     */
    int getCurrentPosition();

    /**
     * DefaultVideoPlayer and MediaVideoPlayer return milliseconds here, unlike getCurrentPosition.
     */
    int getDuration();

    String getStreamUrl();

    String getName();

    int getPlayerType();

    String getStreamTracksJson();

    String getTrackSummary();

    void setAudioTrack(int index);

    void setSubtitleTrack(int index);

    void setStateListener(StateListener stateListener);

    void setBufferListener(BufferListener bufferListener);

    void setTrackListener(TrackListener trackListener);

    void setErrorListener(ErrorListener errorListener);

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();

    void bringChildrenToFront();
}
