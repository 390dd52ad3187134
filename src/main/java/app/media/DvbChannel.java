/*
 * Loads the TV provider's channels into the static TvInputPlayer.channels list and finds one by
 * its dvb URL. Each channel builds that URL from its network, transport-stream and service ids,
 * and findByUrl compares it with a lower-cased, query-free form of the URL asked for. Static
 * helpers read a time-shift position from a URL's query, store the last channel's key in shared
 * preferences and find the last recorded program. Each channel also carries a playback position
 * and a time-shift start and base that callers set.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.dvb.TvInputPlayer;

/**
 * One channel of the TV provider, with its DVB URL and its playback and time-shift positions.
 */
public class DvbChannel {

    public static final String PREFERENCES = "dvb";
    public static final String LAST_CHANNEL = "lastChannel";

    /**
     * initialize reads columns by index 0 to 5, so this order and those reads must change
     * together.
     */
    private static final String[] PROJECTION = {
            TvContract.Channels._ID,
            TvContract.Channels.COLUMN_INPUT_ID,
            TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID,
            TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID,
            TvContract.Channels.COLUMN_SERVICE_ID,
            TvContract.Channels.COLUMN_VIDEO_FORMAT};

    private final long id;
    private final String inputId;
    private final String url;
    private final String videoFormat;
    private long position;
    private long timeShiftStart;
    private long timeShiftBase;

    private DvbChannel(long id, String inputId, int onid, int tsid, int sid, String videoFormat) {
        this.id = id;
        this.inputId = inputId;
        this.url = "dvb://" + Integer.toHexString(onid) + "." + Integer.toHexString(tsid) + "."
                + Integer.toHexString(sid);
        this.videoFormat = videoFormat;
    }

    /**
     * Reads every channel of the TV provider into TvInputPlayer.channels, a fresh list each time.
     */
    public static void initialize(Context context) {
        List<DvbChannel> channels = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(TvContract.Channels.CONTENT_URI,
                PROJECTION, null, null, null)) {
            // A null cursor, which query may return, gives an empty list; try-with-resources skips
            // closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                channels.add(new DvbChannel(cursor.getLong(0), cursor.getString(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5)));
            }
        }
        // Assigned only after the whole read, so a failing query leaves the previous list in
        // place.
        TvInputPlayer.channels = channels;
    }

    /**
     * @return the URL in lower case without its query
     */
    public static String normalizeUrl(String url) {
        int query = url.indexOf('?');
        return (query < 0 ? url : url.substring(0, query)).toLowerCase();
    }

    /**
     * Scans the list from the last initialize in order, returning the first match or null.
     */
    public static DvbChannel findByUrl(String url) {
        String normalized = normalizeUrl(url);
        for (DvbChannel channel : TvInputPlayer.channels) {
            if (channel.url.equals(normalized)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * @return the URL's position parameter in milliseconds since the epoch, -1 when it is absent
     * or not a number
     */
    public static long parseTimeShiftPosition(String url) {
        try {
            return Long.parseLong(Uri.parse(url).getQueryParameter("position"));
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return -1;
        }
    }

    public static void saveLastChannel(Context context, String key) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(LAST_CHANNEL, key).apply();
    }

    /**
     * @return the input's time-shift recording: the last recorded program, or null
     */
    public static Uri getTimeShiftUri(Context context) {
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(TvContract.RecordedPrograms.CONTENT_URI,
                new String[]{TvContract.RecordedPrograms._ID}, null, null, null)) {
            // No query result and no rows both give null.
            if (cursor == null || !cursor.moveToLast()) {
                return null;
            }
            return TvContract.buildRecordedProgramUri(cursor.getLong(0));
        }
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return String.valueOf(id);
    }

    public Uri getChannelUri() {
        return TvContract.buildChannelUri(id);
    }

    public String getInputId() {
        return inputId;
    }

    public boolean isValid() {
        return videoFormat != null;
    }

    public int getVideoHeight() {
        if (videoFormat == null) {
            return 0;
        }
        // Keeps only the digits: VIDEO_FORMAT_1080P gives 1080; a format without digits makes
        // parseInt throw.
        return Integer.parseInt(videoFormat.replaceAll("\\D", ""));
    }

    public int getVideoWidth() {
        // Integer arithmetic: 1080 gives 1920, 576 gives 1024.
        return getVideoHeight() * 16 / 9;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getTimeShiftStart() {
        return timeShiftStart;
    }

    /**
     * Keeps the first positive start as the time-shift base.
     */
    public void setStartPosition(long startPosition) {
        timeShiftStart = startPosition;
        // Starts 0, 5000, 9000 leave the base at 5000 and the start at 9000.
        if (timeShiftBase <= 0 && startPosition > 0) {
            timeShiftBase = startPosition;
        }
    }

    public long getTimeShiftBase() {
        return timeShiftBase;
    }
}
