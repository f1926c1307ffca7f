/*
 * Registers a person's face from the globally held list of scanned images. run saves each image's
 * bitmap as a JPEG at a sign-up path and uploads those files in one multipart request. With the
 * image ids the server returns, it then posts JSON that pairs those ids with the images, together
 * with personId. Both requests clear the shared image list whether they fail or succeed. The saved
 * sign-up files are removed once the upload request has finished either way.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.utils.ImagePostJsonBuilder;
import com.talvetra.framework.utils.MediaPaths;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.scan.bean.MNImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File:FaceRegisterTask
 */

public class FaceRegisterTask implements Runnable {

    private String personId;

    public FaceRegisterTask(String personId) {
        this.personId = personId;

    }

    @Override
    public void run() {
        List<MNImage> mnImages = WowoUtils.getImageList();
        List<File> files = new ArrayList<>();


        // With a null or empty list, nothing is saved or sent.
        if (ValueUtils.isEmpty(mnImages)) {
            return;
        }

        try {
            for (int i = 0; i < mnImages.size(); i++) {
                MNImage image = mnImages.get(i);
                String path = MediaPaths.signUpImagePath(i);
                // 将bitmap保存到SD卡上
                FileUtil.saveBitmapAsJpeg(image.bitmap, path);
                files.add(new File(path));
            }
        } catch (Exception e) {
            // A failed save stops the loop at that image; the upload still goes ahead with the
            // files saved so far.
            e.printStackTrace();
        }

        uploadFaceImages(files, mnImages);
    }


    private void uploadFaceImages(List<File> files,
                                  final List<MNImage> imageList) {

        ApiClient
                .post("/v1/upload/pic/multiImageUpload")
                .params(RequestParams.commonParams())
                .params("type", "1")
                .addFileParams("files[]", files, new UploadProgressCallback() {
                    @Override
                    public void onProgress(long current, long total, boolean done) {
                    }
                })
                .execute(new BaseApiRequest<UploadImageBean>() {

                    @Override
                    public void onError(ApiException e) {
                        // On upload failure the image list is dropped, so a retry needs the list
                        // to be set again.
                        WowoUtils.setImageList(null);
                        MediaPaths.clearSignUpImages();
                    }

                    @Override
                    public void onSuccess(UploadImageBean bean) {

                        // The sign-up files are only upload input, so they are removed once the
                        // server holds the images.
                        MediaPaths.clearSignUpImages();

                        // 有了图片ID之后，向服务器注册人脸
                        String imgIdJson = ImagePostJsonBuilder.buildPostJson(bean.getImgIds(), imageList);
                        // Uses the list read at the start of run, whose order matches the order in
                        // which the files were saved.
                        registerFaces(imgIdJson);
                    }
                }.createRequest());
    }

    private void registerFaces(String imgJson) {

        ApiClient
                .post("/v1/upload/pic/registerUploadExt")
                .params(RequestParams.commonParams())
                .params("imgInfo", imgJson)
                .params("personId", personId)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Both outcomes clear the shared list; a registration failure is not
                        // reported any further.
                        WowoUtils.setImageList(null);
                    }

                    @Override
                    public void onSuccess(String data) {
                        WowoUtils.setImageList(null);
                    }
                }.createRequest());
    }
}
