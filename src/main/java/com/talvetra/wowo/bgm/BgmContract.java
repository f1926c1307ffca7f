package com.talvetra.wowo.bgm;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.bean.MusicContent;
import com.dorviria.mcamera.mask.MaskModel;

/**
 * The personalisation panel: the view shows the mood and music lists, the presenter loads them,
 * plays the music and saves the choice.
 */
public interface BgmContract {

    interface View {
        /** The mask of the picked mood, null for none. */
        void onMoodChange(MaskModel maskModel);

        void onMusicChange(MusicContent.MusicBean music);

        /** The name of the playing music; show is true when the tip is to be shown. */
        void showMusicTips(String title, boolean show);

        RecyclerView getMoodRecyclerView();

        RecyclerView getMusicRecyclerView();
    }

    interface Presenter {
        void onResume();

        void onPause();

        void onDestroy();

        /** The user's stored mood id and music url, to be shown as picked. */
        void setMoodId(String moodId, String musicUrl);

        /** true shows the moods, false the music. */
        void setMode(boolean mood);

        void saveMoodAndMusic(boolean isScan);

        void release();

        void closeMoreMusic();
    }
}
