/*
 * Stand-in for the device's TV input service, which Robolectric does not have. It is served to
 * the real TvInputManager and TvView as the TV input system service. It keeps each channel's
 * tracks, and on a tune it reports tuning, then the tracks and video available, or no signal for
 * a channel without tracks. Each tune also records the channel's time-shift recording in the TV
 * provider; while position tracking is on, the time of the last tune is the time-shift start.
 */
package app.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.tv.ITvInputClient;
import android.media.tv.ITvInputManager;
import android.media.tv.TvContract;
import android.media.tv.TvInputManager;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TvInputServiceStandIn implements InvocationHandler {

    private static final class Session {
        final ITvInputClient client;
        final String inputId;
        final int seq;
        boolean positionTracking;
        long lastTuneMs;

        Session(ITvInputClient client, String inputId, int seq) {
            this.client = client;
            this.inputId = inputId;
            this.seq = seq;
        }
    }

    private final Context context;
    private final IBinder binder = new Binder();
    private final Map<Long, List<TvTrackInfo>> channelTracks = new HashMap<>();
    private final Map<IBinder, Session> sessions = new HashMap<>();

    private TvInputServiceStandIn(Context context) {
        this.context = context;
    }

    /**
     * Serves a new stand-in as Context.TV_INPUT_SERVICE; call it before a TvInputManager is made.
     */
    public static TvInputServiceStandIn install(Context context) {
        TvInputServiceStandIn service = new TvInputServiceStandIn(context);
        ITvInputManager manager = (ITvInputManager) Proxy.newProxyInstance(
                ITvInputManager.class.getClassLoader(), new Class<?>[]{ITvInputManager.class},
                service);
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, ITvInputManager.class,
                manager);
        return service;
    }

    /**
     * Inserts the channel into the TV provider and keeps its tracks, each written as
     * video:WIDTHxHEIGHT, audio:LANGUAGE or subt:LANGUAGE.
     */
    public Uri addChannel(String inputId, int onid, int tsid, int sid, String videoFormat,
                          String... tracks) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
        values.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, onid);
        values.put(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID, tsid);
        values.put(TvContract.Channels.COLUMN_SERVICE_ID, sid);
        values.put(TvContract.Channels.COLUMN_VIDEO_FORMAT, videoFormat);
        Uri uri = context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values);
        List<TvTrackInfo> trackInfos = new ArrayList<>();
        for (String track : tracks) {
            String[] kindAndValue = track.split(":", 2);
            if (kindAndValue[0].equals("video")) {
                String[] size = kindAndValue[1].split("x");
                trackInfos.add(new TvTrackInfo.Builder(TvTrackInfo.TYPE_VIDEO, track)
                        .setVideoWidth(Integer.parseInt(size[0]))
                        .setVideoHeight(Integer.parseInt(size[1])).build());
            } else {
                int type = kindAndValue[0].equals("audio") ? TvTrackInfo.TYPE_AUDIO
                        : TvTrackInfo.TYPE_SUBTITLE;
                trackInfos.add(new TvTrackInfo.Builder(type, track)
                        .setLanguage(kindAndValue[1]).build());
            }
        }
        channelTracks.put(ContentUris.parseId(uri), trackInfos);
        return uri;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws RemoteException {
        Session session = args != null && args.length > 0 ? sessions.get(args[0]) : null;
        switch (method.getName()) {
            case "asBinder":
                return binder;
            case "createSession": {
                ITvInputClient client = (ITvInputClient) args[0];
                IBinder token = new Binder();
                sessions.put(token, new Session(client, (String) args[1], (Integer) args[4]));
                client.onSessionCreated((String) args[1], token, null, (Integer) args[4]);
                return null;
            }
            case "releaseSession":
                sessions.remove(args[0]);
                return null;
            case "tune":
                tune(session, (Uri) args[1]);
                return null;
            case "timeShiftEnablePositionTracking":
                session.positionTracking = (Boolean) args[1];
                reportTimeShiftStart(session);
                return null;
            case "timeShiftSeekTo":
                // The requested position is reported back at once as the current position; a real
                // TV input would report the position it actually reaches.
                session.client.onTimeShiftCurrentPositionChanged((Long) args[1], session.seq);
                return null;
            default:
                // Every other service call returns a plain default, so unlike Android's TV input
                // service, getTvInputList gives an empty list and getTvInputInfo gives null.
                return defaultValue(method.getReturnType());
        }
    }

    private void tune(Session session, Uri channelUri) throws RemoteException {
        session.lastTuneMs = System.currentTimeMillis();
        session.client.onVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING,
                session.seq);

        ContentValues recording = new ContentValues();
        recording.put(TvContract.RecordedPrograms.COLUMN_INPUT_ID, session.inputId);
        recording.put(TvContract.RecordedPrograms.COLUMN_CHANNEL_ID,
                ContentUris.parseId(channelUri));
        recording.put(TvContract.RecordedPrograms.COLUMN_START_TIME_UTC_MILLIS,
                session.lastTuneMs);
        // Android's TV input service only forwards tune to the input; here each tune also writes a
        // recorded-program row to the provider.
        context.getContentResolver().insert(TvContract.RecordedPrograms.CONTENT_URI, recording);

        List<TvTrackInfo> tracks = channelTracks.get(ContentUris.parseId(channelUri));
        if (tracks == null || tracks.isEmpty()) {
            session.client.onVideoUnavailable(
                    TvInputManager.VIDEO_UNAVAILABLE_REASON_WEAK_SIGNAL, session.seq);
        } else {
            // A mutable list: the player sorts it.
            session.client.onTracksChanged(new ArrayList<>(tracks), session.seq);
            session.client.onVideoAvailable(session.seq);
        }
        reportTimeShiftStart(session);
    }

    private void reportTimeShiftStart(Session session) throws RemoteException {
        if (session.positionTracking && session.lastTuneMs > 0) {
            session.client.onTimeShiftStartPositionChanged(session.lastTuneMs, session.seq);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (List.class.isAssignableFrom(type)) {
            return new ArrayList<>();
        }
        return null;
    }
}
