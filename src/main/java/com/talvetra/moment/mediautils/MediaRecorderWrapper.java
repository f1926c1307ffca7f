/*
 * Wraps an Android MediaRecorder that writes camera audio, plus video drawn onto the recorder's
 * input surface, to an MPEG-4 file with H.264 video and AAC audio. Callers set the output path,
 * then call configure with a profile of bitrates, frame size and frame rate, which builds and
 * prepares a fresh recorder. start only runs after preparation has succeeded. getSurface exposes
 * the surface that a frame producer draws into, and release stops and frees the recorder, so
 * configure must run again before the next start.
 */
package com.talvetra.moment.mediautils;

import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

import unnamed.Settings2;

public class MediaRecorderWrapper{
    public static final String TAG = "MediaRecoderWrapper";
    private MediaRecorder recorder;
    private Settings2 profile;
    private String outputPath;
    /**
     * True only while a prepared recorder exists; configure sets it and release clears it.
     */
    private boolean ready = false;
    public MediaRecorderWrapper() {
    }

    /**
     * prepareRecorder reads this field, so it must be set before configure for the path to take
     * effect.
     */
    public void setOutputPath(String path) {
        outputPath = path;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void configure(Settings2 profile) {
        this.profile = profile;
        prepareRecorder(profile);
        // A failed prepare leaves recorder null, so ready stays false and start returns false
        // instead of throwing.
        ready = recorder != null;
    }

    public boolean start() {
        if (!ready) return false;
        recorder.start();
        return true;
    }

    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "MediaRecorder failed on stop() " + e.getMessage());
            }
            recorder.reset();
            recorder.release();
            recorder = null;
            ready = false;
        }
    }

    public Surface getSurface() {
        if (recorder == null) return null;

        // MediaRecorder.getSurface exists only from API 21, so older devices get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return recorder.getSurface();
        }

        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void prepareRecorder(Settings2 profile) {
        // Frees any earlier recorder before replacing it, so repeated configure calls do not leave
        // the old one allocated.
        if (recorder != null) {
            recorder.release();
        }
        recorder = new MediaRecorder();
        // MediaRecorder requires the sources before the output format, and the format before the
        // file and encoders; prepare comes last.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        recorder.setOutputFile(outputPath);

        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoEncodingBitRate(profile.videoBitrate);
        recorder.setVideoSize(profile.videoWidth, profile.videoHeight);

        recorder.setVideoFrameRate(profile.frameRate);

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioEncodingBitRate(profile.audioBitrate);
        recorder.setOrientationHint(0);
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "MediaRecorder failed on prepare() " + e.getMessage());
            recorder.release();
            recorder = null;
            return;
        }

        Log.d(TAG, "MediaRecorder surface: " + recorder.getSurface() + " isValid: " + recorder.getSurface().isValid());
    }
}
