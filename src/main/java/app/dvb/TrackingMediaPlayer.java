/*
 * Adds an Android MediaPlayer to the base view and implements the track parts of Player. Track
 * listing and track selection run only when mediaPlayer exists and isPlaying() reports true.
 * Otherwise the listing is the builder's output with nothing added, and selection is silently
 * skipped. A track's index is its position in getTrackInfo(), so the indexes written into the
 * track JSON are the ones setAudioTrack and setSubtitleTrack pass to selectTrack. getAspectRatio
 * replaces the base value with the live video width over height.
 */
package app.dvb;

import android.app.Activity;
import android.media.MediaPlayer;

import app.network.Logger;
import app.playerapi.Player;
import app.media.TrackListBuilder;

abstract class TrackingMediaPlayer extends BasePlayerView implements Player {

    // Log tag
    protected String logTag = TrackingMediaPlayer.class.getSimpleName();

    // Media player
    MediaPlayer mediaPlayer;

    int selectedTrack;

    TrackingMediaPlayer(Activity hostActivity)
    {
        super(hostActivity);
    }

    @Override
    public void stop2()
    {

    }

    @Override public void setSubtitleTrack(int index) {
        Logger.getInstance().info(logTag, "setSubtitleTrackByIndex " + index);

        // Negative subtitle indexes are dropped here, while setAudioTrack passes any index
        // straight to selectTrackByIndex.
        if (index < 0) return;

        selectTrackByIndex(index);
    }

    @Override
    public String getStreamTracksJson()
    {
        Logger.getInstance().info(logTag, "getStreamTracksJson");

        TrackListBuilder builder = new TrackListBuilder();

        // The playing check uses the Player isPlaying() method rather than
        // mediaPlayer.isPlaying(), so it follows this class's own notion of playing.
        if (mediaPlayer != null && isPlaying()) {

            // Get info about the tracks in the stream
            MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();

            // Go through the tracks
            for (int index = 0; index < trackInfo.length; index++) {

                MediaPlayer.TrackInfo info = trackInfo[index];

                // Video tracks are not listed, and track types with no case here are ignored as
                // well.
                switch (info.getTrackType()) {
                    case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                        break;

                    case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                        // The array position is recorded as the index, matching what selectTrack
                        // expects later.
                        builder.addAudioTrack(info.getLanguage(), index);
                        break;

                    case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                        builder.addSubtitleTrack(info.getLanguage(), index);
                        break;
                }
            }

            // Set the video info
            builder.setVideoInfo(mediaPlayer.getVideoWidth(),
                    mediaPlayer.getVideoHeight(),
                    25.0f,
                    mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight());
        }

        // When tracks were gathered, the video info carries a fixed 25.0f value and width divided
        // by height, for example 1280 and 720 giving about 1.777.
        return builder.build();
    }

    @Override public void setAudioTrack(int index) {
        Logger.getInstance().info(logTag, "setAudioTrackByIndex " + index);

        selectTrackByIndex(index);
    }

    @Override
    protected float getAspectRatio() {
        // The cast before dividing keeps the fraction, so 1280x720 gives 1.7777 rather than
        // integer 1; the ratio is only used while the player is actually playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        }
        else {
            return 1.7777f;
        }
    }

    void selectTrackByIndex(int index)
    {
        Logger.getInstance().info(logTag, "setTrackByIndex: " + index);

        // Selection is ignored while nothing is playing, so a track chosen before playback starts
        // is not applied.
        if (mediaPlayer != null && isPlaying())
        {
            mediaPlayer.selectTrack(index);
        }
    }

}
