package com.talvetra.wowo.bgm.music;

import android.text.TextUtils;

import com.talvetra.framework.bean.MusicContent;
import com.talvetra.moment.mediautils.AudioSpeedControlPlayer;

/**
 * The one background-music player of the personalisation panel. It plays a downloaded track
 * (MusicBean.path) over a range and remembers that track as the current music.
 */
public class MusicPlayer {

    private static final AudioSpeedControlPlayer player = new AudioSpeedControlPlayer();
    private static MusicContent.MusicBean currentMusic;

    public static MusicContent.MusicBean currentMusic() {
        return currentMusic;
    }

    public static void addPlayPositionListener(AudioSpeedControlPlayer.OnPlayPositionListener listener) {
        player.addPlayPositionListener(listener);
    }

    /**
     * Plays the music over its own range; a music not downloaded yet plays nothing.
     */
    public static void play(MusicContent.MusicBean music) {
        if (music == null) {
            return;
        }
        playRange(music, music.startTime, music.endTime);
    }

    /**
     * Plays the music's file from start to end (ms) and keeps the range on the music.
     */
    public static void playRange(MusicContent.MusicBean music, int start, int end) {
        if (music == null || TextUtils.isEmpty(music.path)) {
            return;
        }
        currentMusic = music;
        music.startTime = start;
        music.endTime = end;
        try {
            player.play(music.path, start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlaying() {
        return player.isPlaying();
    }

    public static void stop() {
        player.pause();
    }

    public static void release() {
        player.release();
    }
}
