/*
 * Sends chat images for one session. For each existing local path it builds an image message,
 * wraps it in a packet and stores that packet's message in the local database. It then uploads the
 * file, compressing it first unless the original was requested. When the server returns image ids,
 * the message is sent with the remote id in place of the local path. It reuses the stored message
 * id, so both refer to the same message.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.im.db.MessageDBManager;
import com.talvetra.framework.im.packet.ImagePacket;
import com.lanrerix.im.protos.ImgMsg;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File:FileUploadTask
 * Areadme: 上传文件任务
 */

public class FileUploadTask implements Runnable {


    private String sessionId;
    private List<String> imagePaths;
    /**
     * Chooses both the upload path and the message type value: 1 sends the file as it is, 0
     * compresses it first.
     */
    private boolean isOriginalImage;

    public FileUploadTask(String sessionId, List<String> imagePaths, boolean isOriginalImage) {
        this.sessionId = sessionId;
        this.imagePaths = imagePaths;
        this.isOriginalImage = isOriginalImage;
    }

    public FileUploadTask(String sessionId, List<String> imagePaths) {
        this.sessionId = sessionId;
        this.imagePaths = imagePaths;
        this.isOriginalImage = false;
    }

    /**
     * Single-image form, which always compresses.
     */
    public FileUploadTask(String sessionId, String path) {
        this.sessionId = sessionId;

        imagePaths = new ArrayList<>();
        imagePaths.add(path);
        isOriginalImage = false;
    }

    @Override
    public void run() {
        sendImages();
    }

    private void sendImages() {
        List<File> files = new ArrayList<>();
        try {
            for (String path : imagePaths) {
                File file = new File(path);
                // Missing files are skipped silently and create no message.
                if (!file.exists()) continue;
                files.add(file);
                int imageType = isOriginalImage ? 1 : 0;

                final ImgMsg.Builder imgMsgBuilder = ImgMsg.newBuilder();
                // Until the upload completes, the message carries the local path as both its url
                // and its id.
                imgMsgBuilder.setUrl(path).setTypeValue(imageType).setFileSize(file.length()).setId(path);

                final ImagePacket packet = new ImagePacket(imgMsgBuilder, sessionId);
                final String messageId = packet.commandMessage.getCmdId();
                if (packet.commandMessage == null) continue;

                // Stored before uploading, so the message exists in the database even if the
                // upload later fails.
                MessageDBManager.insertMessageDB(packet.commandMessage);

                if (isOriginalImage) {
                    uploadImage(messageId, file, imgMsgBuilder);
                } else {

                    // For a compressed image the upload starts from the compression callback and
                    // sends the compressed file, not the original.
                    AsyncTaskHelper.runTask(1, "", new CompressImageTask(file, new CompressImageTask.Callback() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failed compression only shows a toast and logs; the stored message
                            // gets no upload.
                            ToastUtil.show("发送消息失败");
                            LogUtils.logException(e);

                        }

                        @Override
                        public void onSuccess(File result) {
                            uploadImage(messageId, result, imgMsgBuilder);
                        }
                    }));
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void uploadImage(final String messageId, File file, final ImgMsg.Builder builder) {
        List<File> files;
        files = new ArrayList<>();
        files.add(file);

        ApiClient
                .post("/v1/upload/pic/multiImageUpload")
                .params(RequestParams.commonParams())
                .params("type", "5")
                .addFileParams("files[]", files, new UploadProgressCallback() {
                    @Override
                    public void onProgress(long current, long total, boolean done) {
                    }
                })
                .execute(new BaseApiRequest<UploadImageBean>() {

                    @Override
                    public void onError(ApiException e) {
                        // Upload errors only show the server message; the stored message is not
                        // updated.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UploadImageBean bean) {
                        // A null response or no returned ids sends nothing.
                        if (bean == null || ValueUtils.isEmpty(bean.getImgIds())) {
                            return;
                        }

                        // Each returned id mutates the same builder and sends it with the same
                        // messageId.
                        for (String imgId : bean.getImgIds()) {

                            // 不需要本地路径了 给他置空
                            builder.setUrl("").setId(imgId);
                            // Passing messageId makes the sent packet refer to the message stored
                            // before the upload.
                            WowoUtils.getWowoApplication().onMessageSend(new ImagePacket(builder, sessionId, messageId));
                            LogUtils.logDebug(imgId);
                        }


                    }
                }.createRequest());
    }

}
