package com.talvetra.framework.bean;

import java.util.List;

/**
 * The music config: the songs shown first (outMusicList) and the rest (innerMusicList).
 */
public class MusicContent extends WowoBaseBean {

    public List<MusicBean> outMusicList;
    public List<MusicBean> innerMusicList;

    /**
     * One song. downloadStatu is 0 not downloaded, 1 downloading, 2 downloaded to path; the song
     * plays from startTime to endTime (ms). mode 1 is a divider, 2 the "show" entry.
     */
    public static class MusicBean extends WowoBaseBean {

        public String id;
        public String title;
        public String musicUrl;
        public String path;
        public int musicLength;
        public int startTime;
        public int endTime;
        public int downloadStatu;
        public int mode;
        public boolean isSelected;
    }
}
