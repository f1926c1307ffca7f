package com.talvetra.framework.task;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.im.db.MessageDBManager;
import com.talvetra.framework.im.packet.ImagePacket;
import com.talvetra.framework.log.WowoLog;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.body.ProgressResponseCallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendImageTask implements Runnable {

    private String sessionId;
    private List<String> imageList;

    public SendImageTask(String sessionId, List<String> imageList) {
        this.sessionId = sessionId;
        this.imageList = imageList;
    }

    public SendImageTask(String sessionId, String path) {
        this.sessionId = sessionId;
        imageList = new ArrayList<>();
        imageList.add(path);
    }

    @Override
    public void run() {
        List<File> upLoadFile = new ArrayList<>();
        try {
            for (String item : imageList) {
                File file = new File(item);
                if (file.exists()) {
                    upLoadFile.add(file);
                    ImagePacket packet = new ImagePacket(item, sessionId);
                    if (packet.commandMessage != null) {
                        MessageDBManager.insertMessageDB(packet.commandMessage);                //放入数据库
                        uploadImage(packet.commandMessage.getCmdId(), file);
                    }
                }
            }
        } catch (Exception e) {
            WowoLog.e(e);
        }
    }
    private void uploadImage(String cmdId, File upLoadFile) {
        List<File> upLoadFile1 = new ArrayList<>();
        upLoadFile1.add(upLoadFile);

        PostRequest request = (PostRequest) ((PostRequest) BaseRetrofitHttp.post("/v1/upload/pic/multiImageUpload")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("type", "5"))
                .addFileParams("files[]", upLoadFile1,
                        new ProgressResponseCallBack() {
                            @Override
                            public void onResponseProgress(long bytesWritten,
                                                           long contentLength, boolean done) {
                            }
                        });
        request.execute(new SimpleApiResult<UploadImageBean>() {

            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(UploadImageBean imageBean) {
                if (imageBean != null && !BaseTypeUtils.isListEmpty(imageBean.getImgIds())) {
                    for (String item : imageBean.getImgIds()) {
                        ImagePacket packet = new ImagePacket("", item, sessionId, cmdId);
                        WowoKit.getApp().onMessageSend(packet);
                        WowoLog.d(item);
                    }
                }
            }
        }.getCallBack());
    }

}
