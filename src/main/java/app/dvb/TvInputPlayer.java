/*
 * Plays DVB channels through the Android TV input framework by tuning a TvView placed in the host
 * container, on API 26 and newer only. The constructor builds the TvView together with its input,
 * session and time-shift callbacks. play maps a stream URL to a DvbChannel and either tunes it
 * live or, for a time-shift position on the channel already playing, starts time-shift playback
 * and seeks. The TvView callbacks drive the shared state: video availability sets or clears
 * prepared, track changes rebuild the audio and subtitle list and the language map, and time-shift
 * events store positions in the current channel. Lifecycle calls re-tune on start and resume,
 * reset the session on stop, and detach the view on destroy.
 */
package app.dvb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.tv.TvContentRating;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.media.DvbChannel;
import app.media.TrackListBuilder;
import app.network.Logger;
import app.playerapi.Player;
import app.ui.LayoutSpec;
import app.ui.WindowHelper;

public class TvInputPlayer extends TrackingMediaPlayer {

    private static final String TAG = "TvInputPlayer";
    public static List<DvbChannel> channels = null;
    DvbChannel currentChannel;
    String currentChannelId;
    Uri currentChannelUri;
    String lastTrackSummary = "";
    /**
     * Set when the TvView reports video available; cleared when video becomes unavailable or
     * playback stops. It gates isPlaying, pause and the same-channel handling in play.
     */
    boolean prepared;
    /**
     * Time-shift pause state, flipped only by pause(). isPlaying reports false while it is set.
     */
    boolean paused;
    private final Object lock;
    private int mode;
    private final Handler handler;
    private final TvInputManager.TvInputCallback inputCallback;
    private final TvView.TvInputCallback tvViewCallback;
    private View addedView;
    private final TvView.TimeShiftPositionCallback timeShiftCallback;
    private boolean created;
    private TvInputManager inputManager;
    private TvView tvView;
    private Activity hostActivity;
    private Context appContext;
    private ViewGroup container;
    /**
     * Maps each track's 1-based number in the ordered track list to its language. Rebuilt on every
     * track change and cleared on tune and stop.
     */
    private ConcurrentHashMap<Integer, String> trackLanguages;
    private TrackListBuilder trackListBuilder;
    /**
     * The first child that was visible in the container before the TvView was added. It is brought
     * back to front so it stays drawn above the video.
     */
    private View visibleChild;
    private Runnable pendingTask;
    private String seekPosition;
    private boolean seeking;
    private boolean supportsTimeShift;
    private ViewGroup rootLayout;
    private boolean stopping;

    @SuppressLint("HandlerLeak")
    public TvInputPlayer(Activity activity, ViewGroup rootLayoutView) {
        super(activity);

        lock = new Object();
        mode = 0;
        prepared = false;
        paused = false;
        // Built with the no-argument constructor, so it is bound to the looper of the thread
        // running this constructor. TvInputManager delivers inputCallback events on it.
        handler = new Handler() {
            @Override
            public String getMessageName(Message message) {
                return super.getMessageName(message);
            }
        };
        // Registered with TvInputManager in createTvView and unregistered in releaseTvView. Every
        // override only defers to the base class.
        inputCallback = new TvInputManager.TvInputCallback() {
            public void onInputAdded(String inputId) {
            }

            @Override
            public void onInputRemoved(String inputId) {
                super.onInputRemoved(inputId);
            }

            @Override
            public void onInputStateChanged(String inputId, int state) {
                super.onInputStateChanged(inputId, state);
            }

            @Override
            public void onInputUpdated(String inputId) {
                super.onInputUpdated(inputId);
            }

            @Override
            public void onTvInputInfoUpdated(TvInputInfo inputInfo) {
                super.onTvInputInfoUpdated(inputInfo);
            }
        };
        // Receives TvView session events. The track-change and video-availability handlers update
        // player state before deferring to the base class.
        tvViewCallback = new TvView.TvInputCallback() {

            @Override
            public void onChannelRetuned(String inputId, Uri channelUri) {
                super.onChannelRetuned(inputId, channelUri);
            }

            @Override
            public void onConnectionFailed(String inputId) {
                super.onConnectionFailed(inputId);
            }

            @Override
            public void onContentAllowed(String inputId) {
                super.onContentAllowed(inputId);
            }

            @Override
            public void onContentBlocked(String inputId, TvContentRating rating) {
                super.onContentBlocked(inputId, rating);
            }

            @Override
            public void onDisconnected(String inputId) {
                super.onDisconnected(inputId);
            }

            @Override
            public void onTimeShiftStatusChanged(String inputId, int status) {
                super.onTimeShiftStatusChanged(inputId, status);
            }

            @Override
            public void onTrackSelected(String inputId, int type, String trackId) {
                super.onTrackSelected(inputId, type, trackId);
            }

            @Override
            public void onTracksChanged(String inputId, List<TvTrackInfo> tracks) {
                // A new track list replaces the old one entirely. Track list entries and the
                // index-to-language map are rebuilt from scratch.
                trackListBuilder.reset();
                trackLanguages.clear();
                // Tracks are numbered from 1 in list order. That number is the trackLanguages key
                // and the index given to the track list builder, so the third track after sorting
                // gets 3.
                int count = 0;
                // List.sort exists from API 24. From there on, tracks are ordered by id ignoring
                // case, so numbering does not depend on the order the input reports. On older
                // versions, tracks are numbered in reported order.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    tracks.sort(new Comparator<TvTrackInfo>() {
                        @Override
                        public int compare(TvTrackInfo tvTrackInfo, TvTrackInfo tvTrackInfo2) {
                            return tvTrackInfo.getId().compareToIgnoreCase(tvTrackInfo2.getId());
                        }
                    });
                }
                String trackSummary = "";
                for (TvTrackInfo track : tracks) {
                    count++;
                    int trackType = track.getType();
                    // Reset for each track, so only the fields of that track's own type are filled
                    // and the others stay zero.
                    int aChannels = 0, aHz = 0, vWidth = 0, vHeight = 0;
                    float vFrameRate = 0.0F;
                    String typeName = "";
                    // A type other than audio, video or subtitle leaves typeName empty and
                    // contributes only the common fields.
                    switch (track.getType()) {
                        case TvTrackInfo.TYPE_AUDIO:
                            aChannels = track.getAudioChannelCount();
                            aHz = track.getAudioSampleRate();
                            typeName = "audio";
                            break;
                        case TvTrackInfo.TYPE_VIDEO:
                            vWidth = track.getVideoWidth();
                            vHeight = track.getVideoHeight();
                            vFrameRate = track.getVideoFrameRate();

                            typeName = "video";
                            break;
                        case TvTrackInfo.TYPE_SUBTITLE: {
                            typeName = "subt";
                            break;
                        }
                    }

                    // Produces an entry such as TvTrackInfo{audio,id,eng, descr=..., aChanCnt=2,
                    // aSampleRate=48000}. Video tracks get size, frame rate and pixel ratio
                    // instead, and each entry ends in a comma and a space.
                    trackSummary += "TvTrackInfo{"
                            + typeName + ","
                            + track.getId() + ","
                            + track.getLanguage()
                            + ", descr=" + TrackDescriptions.describe(track)
                            + ((trackType == TvTrackInfo.TYPE_AUDIO) ?
                            ", aChanCnt=" + aChannels + ", aSampleRate=" + aHz : "")
                            + ((trackType == TvTrackInfo.TYPE_VIDEO) ?
                            ", vWidth=" + vWidth + ", vHeight=" + vHeight
                                    + ", vFrameRate=" + vFrameRate
                                    + ", vPixelAspectRatio=" + TrackAspectRatios.getPixelAspectRatio(track)

                            : "")
                            + "}"

                            + ", ";
                    String language = track.getLanguage();
                    // Every track's known language is stored (the map takes no null), but only
                    // subtitle and audio tracks are added to the track list.
                    if (language != null)
                        trackLanguages.put(count, language);
                    if (trackType == TvTrackInfo.TYPE_SUBTITLE)
                        trackListBuilder.addSubtitleTrack(language, count);
                    else if (trackType == TvTrackInfo.TYPE_AUDIO)
                        trackListBuilder.addAudioTrack(language, count);

                    // When the current channel reports itself not valid, its stored width and
                    // height go to the builder with frame rate 0 and pixel ratio 1. Because this
                    // sits inside the loop, it runs once per track.
                    if (!currentChannel.isValid()) {
                        trackListBuilder.setVideoInfo(currentChannel.getVideoWidth(),
                                currentChannel.getVideoHeight(), 0.0f, 1.0f);
                    }
                }
                // Keeps the summary of the latest track list. It is emptied whenever video becomes
                // available or unavailable.
                if (!lastTrackSummary.equals(trackSummary)) {
                    lastTrackSummary = trackSummary;
                }
                super.onTracksChanged(inputId, tracks);
            }

            @Override
            public void onVideoAvailable(String inputId) {
                // Empties the summary, turns captions on and marks the player prepared, which
                // makes isPlaying true unless paused.
                lastTrackSummary = "";
                tvView.setCaptionEnabled(true);
                prepared = true;
                prepareContainer(container);
                prepareContainer(tvView);
                super.onVideoAvailable(inputId);
            }

            @Override
            public void onVideoSizeChanged(String inputId, int width, int height) {
                super.onVideoSizeChanged(inputId, width, height);
            }

            @Override
            public void onVideoUnavailable(String inputId, int reason) {
                // Maps the reason to a label; any reason not listed here leaves the label empty.
                String message = "";
                lastTrackSummary = "";
                if (reason == TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN) {
                    message = "UNKNOWN";
                } else if (reason == TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING) {
                    // Tuning restarts playback, so the stored position returns to 0 and the state
                    // listener is told onPrepared.
                    currentChannel.setPosition(0);
                    if (stateListener != null) {
                        stateListener.onPrepared();
                    }
                    message = "TUNING";
                } else if (reason == TvInputManager.VIDEO_UNAVAILABLE_REASON_WEAK_SIGNAL) {
                    if (bufferListener != null) {
                        bufferListener.onSignalWeak();
                    }
                    message = "WEAK_SIGNAL";
                } else if (reason == TvInputManager.VIDEO_UNAVAILABLE_REASON_BUFFERING) {
                    message = "BUFFERING";
                } else if (reason == TvInputManager.VIDEO_UNAVAILABLE_REASON_AUDIO_ONLY) {
                    message = "AUDIO_ONLY";
                }
                // Every kind of unavailability ends the prepared state. isPlaying then turns
                // false, and play no longer treats the channel as running.
                prepared = false;
                // Every label except TUNING, including an empty one, is passed to the track
                // listener as buffer status.
                if (!message.equals("TUNING")) {
                    if (trackListener != null) {
                        trackListener.onBufferStatus(message);
                    }
                }
                super.onVideoUnavailable(inputId, reason);
            }
        };
        // Registered on the TvView in createTvView. Positions arrive in milliseconds and are
        // stored on the current channel, where getCurrentPosition reads them.
        timeShiftCallback = new TvView.TimeShiftPositionCallback() {
            @Override
            public void onTimeShiftCurrentPositionChanged(String inputId, long timeMs) {
                // Ignored until a channel has been played.
                if (currentChannel != null) {
                    currentChannel.setPosition(timeMs);
                }
                super.onTimeShiftCurrentPositionChanged(inputId, timeMs);
            }

            @Override
            public void onTimeShiftStartPositionChanged(String inputId, long timeMs) {
                if (currentChannel != null) {
                    currentChannel.setStartPosition(timeMs);
                }
                super.onTimeShiftStartPositionChanged(inputId, timeMs);
            }
        };
        rootLayout = rootLayoutView;
        seekPosition = null;
        seeking = false;
        stopping = false;
        supportsTimeShift = !Build.MANUFACTURER.toLowerCase().equals("hisilicon")
                || !Build.MODEL.toLowerCase().equals("a312");

        hostActivity = activity;
        // The application context serves the system service, the TvView and saving the last
        // channel, so none of these keep a reference to the activity.
        appContext = activity.getApplicationContext();
        container = rootLayoutView;
        trackLanguages = new ConcurrentHashMap<Integer, String>();
        trackListBuilder = new TrackListBuilder();
        // Uses the base class's activity field, which the super call has already set.
        DvbChannel.initialize(this.activity.getApplicationContext());
        // Must come last, because createTvView reads container, appContext, handler and the
        // callbacks assigned above.
        createTvView();
    }

    /**
     * Returns the first child in index order whose visibility is VISIBLE, or null if there is none
     * or the group is empty.
     */
    private View findVisibleChild(ViewGroup parent) {
        int n = parent.getChildCount();
        for (int c = 0; c < n; c++) {
            View child = parent.getChildAt(c);
            if (child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    private void prepareContainer(ViewGroup container) {
    }

    /**
     * Formats a view as id/visibility/toString/top-height/left-width.
     */
    private String describeView(View view) {
        return view.getId() + "/" + view.getVisibility()
                + "/" + view.toString()
                + "/" + view.getTop() + "-" + view.getHeight()
                + "/" + view.getLeft() + "-" + view.getWidth();
    }

    /**
     * Tunes only on API 26 and newer and only while a TvView exists. Otherwise the call does
     * nothing, and the recorded id and URI keep their previous values.
     */
    private void tuneChannel(final String id, final Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (tvView != null) {
                tvView.tune(id, uri);
                currentChannelId = id;
                currentChannelUri = uri;
            }
        }
    }


    /**
     * Undoes what createTvView attached: pointer capture, focus, both callbacks, the view itself
     * and the input manager callback. created stays true, so onResume does not build a new view
     * afterwards.
     */
    private void releaseTvView() {
        if (tvView == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (tvView != null) {
                TvPointerCapture.releasePointerCapture(tvView);
                tvView.clearFocus();
                tvView.setCallback(null);
                TvTimeShiftCallback.setTimeShiftCallback(tvView, null);
                container.removeView(tvView);
                tvView = null;
                inputManager.unregisterCallback(inputCallback);
            }
        }
    }

    /**
     * Synchronized and guarded by created, so repeated calls build at most one TvView. Below API
     * 26, created stays false and nothing is built.
     */
    private synchronized void createTvView() {
        if (created)
            return;

        // Looked up before the TvView is added, so the TvView itself can never be picked.
        visibleChild = findVisibleChild(container);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            inputManager = (TvInputManager) appContext.getSystemService(Context.TV_INPUT_SERVICE);
            inputManager.registerCallback(inputCallback, handler);
            tvView = new TvView(appContext) {
                @Override
                public void onViewAdded(View view) {
                    addedView = view;
                    super.onViewAdded(view);
                }
                
                @Override
                protected void onVisibilityChanged(View changedView, int visibility) {
                    super.onVisibilityChanged(changedView, visibility);
                }

                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                }

                @Override
                protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
                    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
                }

            };
            tvView.setCallback(tvViewCallback);
            TvTimeShiftCallback.setTimeShiftCallback(tvView, timeShiftCallback);
            prepareContainer(container);
            // addView places the TvView after the existing children, on top of them, so the
            // previously visible child is brought back to front right after.
            container.addView(tvView);
            if (visibleChild != null)
                visibleChild.bringToFront();
            created = true;
        }
    }

    /**
     * Tunes the channel's input and URI, records it as current and saves its key as the last
     * channel. It then clears the track data, which onTracksChanged fills again for the new
     * channel.
     */
    public void playChannel(DvbChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Skip playback if TV view is not yet created or got released already.
            if (tvView == null) {
                return;
            }
            tuneChannel(channel.getInputId(), channel.getChannelUri());
            currentChannel = channel;
            DvbChannel.saveLastChannel(appContext, channel.getKey());
            trackListBuilder.reset();
            trackLanguages.clear();
        }
    }

    /**
     * @return Status of currently playing video.
     */
    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void onResume() {
        // Re-tunes the last channel on an already built view, so playback restarts after onStop
        // reset the session. A view that was never built is created instead.
        if (tvView != null && created) {
            // Resume TvView playback
            if (currentChannel != null) {
                playChannel(currentChannel);
            }
        }

        if (!created) {
            // Create TvView if it was not created
            createTvView();
        }

        // Runs on every resume while it is set; it is not cleared here.
        if (pendingTask != null) {
            // Execute pending task
            pendingTask.run();
        }

    }

    /**
     * @return Player's current position (playback progress) on the media timeline, in seconds.
     */
    @Override
    public int getCurrentPosition() {
        // Reports only while prepared and not paused. The channel position is in milliseconds, so
        // 90500 becomes 90 seconds by integer division.
        if (tvView != null && isPlaying()) {
            return (int) (currentChannel.getPosition() / 1000);
        }
        return 0;
    }

    /**
     * Seeking is not supported by this player.
     */
    @Override
    public void seekTo(int milliSeconds) {
    }

    @Override
    public String getTrackSummary() {
        return trackListBuilder.getSummary();
    }

    @Override
    public int getPlayerType() {
        return 4;
    }

    @Override
    public int getDuration() {
        return (int) currentChannel.getPosition();
    }

    /**
     * Player has entered the playing state
     */
    @Override
    public boolean isPlaying() {
        return prepared && !paused;
    }

    @Override
    public void play(final String url) {
        play(url, null, null);
    }

    @Override
    public String getStreamUrl() {
        return super.getStreamUrl();
    }

    @Override
    public void setBufferListener(BufferListener bufferListener) {
        this.bufferListener = bufferListener;
    }

    @Override
    public void play(final String streamUrl, String drmToken, String provider) {
        // Stored before the API and view checks, so getStreamUrl returns it even when nothing is
        // played.
        this.streamUrl = streamUrl;
        // Skip playback if TV view is not yet created or got released already.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (tvView == null) {
                return;
            }
            // The normalized URL is used for the channel lookup and the comparison with the
            // current channel, while the time-shift position is parsed from the raw URL.
            String url = DvbChannel.normalizeUrl(streamUrl);

            DvbChannel channel = DvbChannel.findByUrl(url);
            if (channel != null) {
                // -1 means live playback. It changes only when the requested channel is the one
                // already prepared.
                long tsPosition = -1;
                if (prepared && (currentChannel != null) && currentChannel.getUrl().equals(url)) {
                    // While paused, pause() toggles to resume and the request stays live. Since
                    // the URL matches, the branch below then only logs.
                    if (paused) {
                        pause();
                        tsPosition = -1;
                    } else {
                        tsPosition = DvbChannel.parseTimeShiftPosition(streamUrl);
                        // A position before the start of the time-shift buffer falls back to live.
                        // For example, position 1000 with start 5000 gives -1.
                        if ((tsPosition > 0) && (tsPosition < currentChannel.getTimeShiftStart())) {
                            Logger.getInstance().warn(TAG, "DvbChannel play: " + url
                                    + ", switch to live, timeShifPosition:" + tsPosition
                                    + "< timeShifStartPosition:" + currentChannel.getTimeShiftStart()
                                    + ", diff:" + (tsPosition - currentChannel.getTimeShiftStart())
                                    + ", url:" + streamUrl);
                            tsPosition = -1;
                        }
                    }
                }
                // A positive position plays the input's time-shift URI and seeks to that position
                // in it.
                if (tsPosition > 0) {
                    Logger.getInstance().error(TAG, "DvbChannel play: " + url
                            + ", timeShifPosition:" + tsPosition
                            + ", timeShifStartPosition:" + currentChannel.getTimeShiftStart()
                            + ", diff:" + (tsPosition - currentChannel.getTimeShiftStart())
                            + ", url:" + streamUrl);

                    Uri timeShiftUri = DvbChannel.getTimeShiftUri(appContext);
                    TvTimeShiftPlayer.timeShiftPlay(tvView, currentChannel.getInputId(), timeShiftUri);
                    TvTimeShiftSeeker.timeShiftSeekTo(tvView, tsPosition);
                } else {
                    // Tunes only when no channel is current or the URL differs; asking again for
                    // the current URL does not re-tune.
                    if ((currentChannel == null) || !currentChannel.getUrl().equals(url)) {
                        Logger.getInstance().error(TAG, "DvbChannel play: " + url + ", url:" + streamUrl);
                        playChannel(channel);
                    } else {

                        Logger.getInstance().error(TAG, "DvbChannel play: already plaing: " + url + ", url:" + streamUrl);
                    }
                }
            } else {
                Logger.getInstance().warn(TAG, "DvbChannel not found: " + url);
            }
        }
    }

    @Override
    public void setTrackListener(Player.TrackListener trackListener) {
        this.trackListener = trackListener;
    }


    @Override
    public void onDestroy() {
        Logger.getInstance().info(TAG, "DvbPlayer:onDestroy");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (tvView != null) {
                // Resets the session only when it is prepared, then detaches the view. After that
                // tvView is null, and play, pause and stop return early.
                if (prepared) {
                    tvView.reset();
                }
                releaseTvView();
            }
        }
    }

    @Override
    public void onStart() {
        Logger.getInstance().info(TAG, "onStart");
        if (currentChannel != null) {
            playChannel(currentChannel);
        }
    }

    @Override
    public void onStop() {
        // Resets the session but keeps the view and current channel, so onStart or onResume can
        // tune again.
        Logger.getInstance().info(TAG, "DvbPlayer:onStop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (tvView != null) {
                if (prepared) {
                    tvView.reset();
                }
            }
        }
    }

    /**
     * Returns the name of player.
     */
    @Override
    public String getName() {
        return "DvbPlayer";
    }

    /**
     * Toggles between time-shift pause and resume.
     */
    @Override
    public void pause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (tvView == null) {
                return;
            }
            // Toggles only when prepared and the channel has a positive time-shift base. Otherwise
            // the call does nothing and paused keeps its value.
            if (prepared && currentChannel.getTimeShiftBase() > 0) {
                if (!paused) {
                    TvTimeShiftPauser.timeShiftPause(tvView);
                } else {
                    TvTimeShiftResumer.timeShiftResume(tvView);
                }
                paused = !paused;
            }
        }
    }

    /**
     * Set an ErrorListener to find out about the player's error events.
     */
    @Override
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Setup initial layout and render the player to the view if the player was
     * already initialized.
     */
    @Override
    public void setupPlayer(int x, int y, int width, int height, String aspectRatio) {

        // Combines the player's aspect ratio, the requested rectangle and ratio, and the activity
        // window bounds into a layout, which attachView then applies.
        viewConfig = LayoutSpec.create(getAspectRatio(), x, y, width, height, aspectRatio,
                WindowHelper.getBounds(activity));
        if (prepared) {
            // seeking is written under lock, and only while a channel is prepared.
            synchronized (lock) {
                seeking = true;
            }
        }
        attachView(viewConfig);
    }

    /**
     * Applies the layout to the TV view on the UI thread.
     */
    @Override
    protected void attachView(LayoutSpec spec) {
        // The params are built on the calling thread; only applying them is posted to the UI
        // thread.
        final RelativeLayout.LayoutParams params =
                BasePlayerView.createLayoutParams(spec);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // None below API 26, or once released.
                if (tvView != null)
                    tvView.setLayoutParams(params);
            }
        });
    }

    /**
     * Set a StateListener to find out about the player's playback states.
     */
    @Override
    public void setStateListener(Player.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Stops playback of the TV view.
     */
    @Override
    public void stop() {
        // Skip playback if TV view is not yet created or got released already.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (tvView == null) {
                return;
            }
            // The reset is posted to the UI thread. The track data, position and prepared flag are
            // cleared immediately on the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvView.reset();
                }
            });
            trackListBuilder.reset();
            trackLanguages.clear();
            if (currentChannel != null) {
                currentChannel.setPosition(0);
            }

            prepared = false;
        }
    }

    @Override
    public void bringChildrenToFront() {
        // Uses the root layout passed to the constructor.
        bringChildrenToFront(rootLayout);
    }

    @Override
    void runOnUiThread(Runnable runnable) {
        super.runOnUiThread(runnable);
    }
}
