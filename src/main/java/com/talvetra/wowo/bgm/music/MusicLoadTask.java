package com.talvetra.wowo.bgm.music;

import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.MusicContent;
import com.talvetra.framework.bean.UserBean;
import com.lanrerix.basedataobjectbox.music.DBMusicBean;
import com.lanrerix.basedataobjectbox.music.DBMusicBean_;
import com.lanrerix.wwhttp.exception.ApiException;

import io.objectbox.Box;
import unnamed.ApiClient;
import unnamed.BaseApiRequest;
import unnamed.RequestParams;
import unnamed.ToastUtils;

/**
 * Saves the mood and the music picked in the personalisation panel to the user's profile. A track
 * trimmed in the full music list (fromInner) is saved as its url with the range appended
 * ("#t=start,end" in seconds, as media fragments name a range), and the range is kept in
 * DBMusicBean under that url so the panel can replay it. Without a picked track the music url the
 * panel opened with stays.
 */
public class MusicLoadTask implements Runnable {

    private final MusicContent.MusicBean music;
    private final String musicUrl;
    private final boolean fromInner;
    private final String moodId;
    /** Saved from the scan page's panel rather than the settings screen. */
    private final boolean isScan;

    public MusicLoadTask(MusicContent.MusicBean music, String musicUrl, boolean fromInner, String moodId, boolean isScan) {
        this.music = music;
        this.musicUrl = musicUrl;
        this.fromInner = fromInner;
        this.moodId = moodId;
        this.isScan = isScan;
    }

    @Override
    public void run() {
        String url = musicUrl;
        if (music != null && !TextUtils.isEmpty(music.musicUrl)) {
            url = music.musicUrl;
            if (fromInner) {
                url = music.musicUrl + "#t=" + music.startTime / 1000f + "," + music.endTime / 1000f;
                saveRange(url);
            }
        }
        final String savedUrl = url == null ? "" : url;
        final String savedMood = moodId == null ? "" : moodId;
        ApiClient.request("/v1/account/profile/alterProfile").withParams(RequestParams.create())
                .addParam("moodId", savedMood)
                .addParam("musicUrl", savedUrl)
                .execute(new BaseApiRequest<UserBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserBean data) {
                        UserBean user = WowoKit.getApp().getUserBean();
                        if (user != null && user.getUserInfo() != null && user.getUserInfo().base != null) {
                            user.getUserInfo().base.moodId = savedMood;
                            user.getUserInfo().base.musicUrl = savedUrl;
                        }
                    }
                }.createRequest());
    }

    private void saveRange(String cutUrl) {
        Box<DBMusicBean> box = WowoKit.getApp().getSystemBoxStore().boxFor(DBMusicBean.class);
        DBMusicBean bean = box.query().equal(DBMusicBean_.url, music.musicUrl).build().findFirst();
        if (bean == null) {
            bean = new DBMusicBean();
            bean.url = music.musicUrl;
            bean.localPath = music.path;
            bean.downloadStatu = music.downloadStatu;
            bean.name = music.title;
        }
        bean.cutPushUrl = cutUrl;
        bean.startTime = music.startTime;
        bean.endTime = music.endTime;
        box.put(bean);
    }
}
