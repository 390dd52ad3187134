/*
 * Stand-in for ExoPlayer 2, which no registry reached here serves: only the members that this
 * module calls. It plays nothing: no media is read or decoded.
 */
package com.google.android.exoplayer2.ext.ffmpeg;

import com.google.android.exoplayer2.Renderer;

/**
 * Stands for the FFmpeg audio decoder.
 */
public class FfmpegAudioRenderer implements Renderer {
}
