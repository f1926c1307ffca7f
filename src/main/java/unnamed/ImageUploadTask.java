/*
 * Re-uploads the image of a chat message that is already stored, then resends it. run rebuilds the
 * image content from the message's local path, type, size and image id, and uploads the file
 * without compressing it. For each image id the server returns, it resends a packet carrying the
 * remote id and an empty local path. The packet goes out under the message's own session id and
 * message id.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wwhttp.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File:ImageUploadTask
 * Areadme: 上传图片任务
 */

public class ImageUploadTask implements Runnable {


    /**
     * Source of every field that run and the upload callback use.
     */
    private IMTwoManChat imageMessage;

    @Deprecated
    public ImageUploadTask(String sessionId, String messageId, String absolutePath, int imageType
    ) {
    }

    public ImageUploadTask(IMTwoManChat imageMessage) {
        this.imageMessage = imageMessage;
    }

    @Override
    public void run() {
        List<File> files = new ArrayList<>();
        try {
            {
                File file = new File(imageMessage.localPath);
                // If the local file is gone, nothing is uploaded or resent.
                if (!file.exists()) return;
                files.add(file);
                ImageContent.ImgMsgBuilder builder = ImageContent.newBuilder();
                builder.setLocalPath(imageMessage.localPath).setImageType(imageMessage.imageType).setSize(file.length()).setImageId(imageMessage.imageId);
                uploadImage(imageMessage.messageId, file, builder);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void uploadImage(final String messageId, File file, final ImageContent.ImgMsgBuilder builder) {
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
                        // A failure only shows a toast; the message is left as it was.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UploadImageBean bean) {
                        // A null response or an empty id list ends here without a resend.
                        if (bean == null || ValueUtils.isEmpty(bean.getImgIds())) {

                            return;
                        }

                        for (String imgId : bean.getImgIds()) {

                            // 不需要本地路径了 给他置空
                            builder.setLocalPath("").setImageId(imgId);
                            // Takes the ids from the stored message rather than the messageId
                            // parameter; run passes that same message's id, so the two agree.
                            WowoUtils.getWowoApplication().resendImagePacket(new ImagePacket(builder, imageMessage.sessionId, imageMessage.messageId));
                            LogUtils.logDebug(imgId);
                        }


                    }
                }.createRequest());
    }
}
