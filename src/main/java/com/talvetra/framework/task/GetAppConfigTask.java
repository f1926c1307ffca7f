package com.talvetra.framework.task;

import android.text.TextUtils;

import com.talvetra.framework.bean.appconfig.AndroidBean;
import com.talvetra.framework.bean.appconfig.AppConfig;
import com.talvetra.framework.bean.appconfig.EmojiBean;
import com.talvetra.framework.event.UpdateEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.LocalPathUtil;
import com.talvetra.framework.utils.storage.FileUtil;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.DownloadUtil;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.io.File;

import unnamed.FaceFilterManager;

public class GetAppConfigTask implements Runnable {

    @Override
    public void run() {
        ((PostRequest) BaseRetrofitHttp.post("/v1/setting/config/getAppConfig")
                .baseUrl(HttpConstant.getBaseUrl()))
                .execute(new SimpleApiResult<AppConfig>() {
                    @Override
                    public void onError(ApiException e) {
                        MDLog.printErrStackTrace("common_exception", e);
                    }

                    @Override
                    public void onSuccess(AppConfig appConfig) {
                        handleAppConfig(appConfig);
                    }
                }.getCallBack());
    }

    private void handleAppConfig(AppConfig appConfig) {
        if (appConfig == null) {
            return;
        }

        updateEmoji(appConfig.emoji);
        updateApp(appConfig.android);
        // The filter and mood entries the masks of the scan page and the personalisation load.
        FaceFilterManager.getInstance().applyFilter(appConfig.filter);
    }

    private void updateEmoji(EmojiBean emojiBean) {
        if (emojiBean == null) {
            return;
        }
        String oldMd5 = ObjectBoxUtils.getEmojiMd5();
        final String newMd5 = emojiBean.md5;

        MDLog.i("forTest", "oldMd5:" + oldMd5 + "   newMd5:" + newMd5);

        if (TextUtils.isEmpty(oldMd5)
                || !TextUtils.equals(oldMd5, newMd5)
                || !FileUtil.isDirValid(LocalPathUtil.getEmojiDir(oldMd5))) {
            final File emojiDir = LocalPathUtil.getEmojiDir(newMd5);
            if (FileUtil.isDirValid(emojiDir)) {
                DownloadUtil.get().download(emojiBean.url, emojiDir, new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess(final File downloadFile) {
                        if (FileUtil.isNonEmptyFile(downloadFile)) {
                            boolean isSuccess = FileUtil.extractZip(downloadFile.getAbsolutePath(),
                                    emojiDir.getAbsolutePath(), true);
                            if (isSuccess) {
                                downloadFile.delete();
                                ObjectBoxUtils.setEmojiMd5(newMd5);
                            }

                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed() {
                    }
                });
            }
        }
    }

    private void updateApp(AndroidBean androidBean){
        NotifyDispatcher.dispatch(new UpdateEvent(androidBean));
    }

}
