package com.talvetra.wowo.bgm.music;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.MusicContent;
import com.lanrerix.basedataobjectbox.music.DBMusicBean;
import com.lanrerix.basedataobjectbox.music.DBMusicBean_;

import java.io.File;

import io.objectbox.Box;
import unnamed.FileDownloader;

/**
 * Downloads a track into the app's music folder and records the finished file in DBMusicBean, so
 * the panel finds it again without downloading.
 */
public class MusicDownloader {

    private static final MusicDownloader INSTANCE = new MusicDownloader();

    public static MusicDownloader getInstance() {
        return INSTANCE;
    }

    public static File musicDir() {
        File dir = new File(WowoKit.getContext().getFilesDir(), "music");
        dir.mkdirs();
        return dir;
    }

    public void download(final MusicContent.MusicBean music, final FileDownloader.DownloadListener listener) {
        final File file = new File(musicDir(), Integer.toHexString(music.musicUrl.hashCode()) + ".mp3");
        FileDownloader.getInstance().download(music.musicUrl, file, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(File downloadFile) {
                Box<DBMusicBean> box = WowoKit.getApp().getSystemBoxStore().boxFor(DBMusicBean.class);
                DBMusicBean bean = box.query().equal(DBMusicBean_.url, music.musicUrl).build().findFirst();
                if (bean == null) {
                    bean = new DBMusicBean();
                    bean.url = music.musicUrl;
                }
                bean.name = music.title;
                bean.localPath = downloadFile.getAbsolutePath();
                bean.downloadStatu = 2;
                box.put(bean);
                listener.onDownloadSuccess(downloadFile);
            }

            @Override
            public void onDownloadFailed() {
                listener.onDownloadFailed();
            }

            @Override
            public void onProgress(int percent) {
                listener.onProgress(percent);
            }
        });
    }
}
