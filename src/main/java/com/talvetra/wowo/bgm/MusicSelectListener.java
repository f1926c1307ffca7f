package com.talvetra.wowo.bgm;

import com.talvetra.framework.bean.MusicContent;

/**
 * Picks in the full music list: a track, or a new play range (ms) of a track.
 */
public interface MusicSelectListener {
    void onMusicSelected(MusicContent.MusicBean selectMusic, int position);

    void onMusicRangeChanged(MusicContent.MusicBean music, int start, int end);
}
