package com.talvetra.moment.mediautils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one audio file between a start and an end time (ms), looping over that range, and tells
 * its listeners the play position as it goes.
 */
public class AudioSpeedControlPlayer {

    public interface OnPlayPositionListener {
        void onPlayPositionListener(AudioSpeedControlPlayer sp, int position);
    }

    private static final long TICK_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPlayPositionListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private String path;
    private int start;
    private int end;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            if (end > start && position >= end) {
                mediaPlayer.seekTo(start);
                position = start;
            }
            for (OnPlayPositionListener listener : new ArrayList<>(listeners)) {
                listener.onPlayPositionListener(AudioSpeedControlPlayer.this, position);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void addPlayPositionListener(OnPlayPositionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public String getPath() {
        return path;
    }

    /**
     * Plays path from start to end; an end of 0 or less plays to the end of the file.
     */
    public void play(String path, int start, int end) throws Exception {
        if (mediaPlayer == null || !path.equals(this.path)) {
            release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            this.path = path;
        }
        mediaPlayer.setLooping(end <= start);
        this.start = start;
        this.end = end;
        mediaPlayer.seekTo(start);
        mediaPlayer.start();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        handler.removeCallbacks(tick);
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.post(tick);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        path = null;
    }
}
