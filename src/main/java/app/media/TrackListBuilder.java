/*
 * Accumulates a stream's audio and subtitle tracks, each a language with an index, plus optional
 * video info, and renders them as a JSON string or a one-line summary. Tracks keep the order they
 * were added, duplicates included, and reset empties them so the builder can be reused for another
 * stream.
 */
package app.media;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a stream's audio and subtitle tracks and its video info, as JSON or as one line.
 */
public class TrackListBuilder {

    /**
     * Each language list and its index list stay the same length, element i of one pairing with
     * element i of the other.
     */
    private final List<String> audioLanguages = new ArrayList<>();
    private final List<Integer> audioIndices = new ArrayList<>();
    private final List<String> subtitleLanguages = new ArrayList<>();
    private final List<Integer> subtitleIndices = new ArrayList<>();
    private boolean hasVideo;
    private int videoWidth, videoHeight;
    private float frameRate, aspectRatio;

    public void addAudioTrack(String language, int index) {
        audioLanguages.add(language);
        audioIndices.add(index);
    }

    public void addSubtitleTrack(String language, int index) {
        subtitleLanguages.add(language);
        subtitleIndices.add(index);
    }

    public void setVideoInfo(int width, int height, float frameRate, float aspectRatio) {
        hasVideo = true;
        videoWidth = width;
        videoHeight = height;
        this.frameRate = frameRate;
        this.aspectRatio = aspectRatio;
    }

    public void reset() {
        audioLanguages.clear();
        audioIndices.clear();
        subtitleLanguages.clear();
        subtitleIndices.clear();
        // The video numbers are kept, but with hasVideo false neither output shows them until
        // setVideoInfo runs again.
        hasVideo = false;
    }

    /**
     * @return {"audio":[{"language","index"}…],"subtitles":[…],"video":{…}}, the video once set
     */
    public String build() {
        try {
            JSONObject json = new JSONObject();
            // Both keys are always written, as empty arrays when there are no tracks; "video"
            // appears only after setVideoInfo.
            json.put("audio", tracksJson(audioLanguages, audioIndices));
            json.put("subtitles", tracksJson(subtitleLanguages, subtitleIndices));
            if (hasVideo) {
                JSONObject video = new JSONObject();
                video.put("width", videoWidth);
                video.put("height", videoHeight);
                video.put("frameRate", finite(frameRate));
                video.put("aspectRatio", finite(aspectRatio));
                json.put("video", video);
            }
            return json.toString();
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked one, so callers need no handler.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the same content as build() on one readable line
     */
    public String getSummary() {
        StringBuilder summary = new StringBuilder("audio: ");
        appendTracks(summary, audioLanguages, audioIndices);
        summary.append("; subtitles: ");
        appendTracks(summary, subtitleLanguages, subtitleIndices);
        if (hasVideo) {
            // A 1920x1080 video at 25 fps with ratio 16/9f reads "video: 1920x1080, 25.0 fps,
            // ratio 1.7777777910232544", the float widened to double.
            summary.append("; video: ").append(videoWidth).append('x').append(videoHeight)
                    .append(", ").append(finite(frameRate)).append(" fps, ratio ")
                    .append(finite(aspectRatio));
        }
        return summary.toString();
    }

    private static JSONArray tracksJson(List<String> languages, List<Integer> indices)
            throws JSONException {
        JSONArray tracks = new JSONArray();
        for (int i = 0; i < languages.size(); i++) {
            // With Android's org.json, a null language removes the key, leaving that track with
            // only its index.
            tracks.put(new JSONObject().put("language", languages.get(i))
                    .put("index", (int) indices.get(i)));
        }
        return tracks;
    }

    private static void appendTracks(StringBuilder summary, List<String> languages,
                                     List<Integer> indices) {
        for (int i = 0; i < languages.size(); i++) {
            // Tracks eng 1 and deu 2 read "eng #1, deu #2"; an empty list adds nothing, so an
            // empty builder gives "audio: ; subtitles: ".
            summary.append(i > 0 ? ", " : "").append(languages.get(i)).append(" #")
                    .append(indices.get(i));
        }
    }

    /**
     * A 0x0 video gives a NaN ratio, which JSON can't hold: it is written as 0.
     */
    private static double finite(float value) {
        return Float.isNaN(value) || Float.isInfinite(value) ? 0 : value;
    }
}
