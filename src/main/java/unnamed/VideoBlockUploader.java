/*
 * Sends each chunk of a video as a multipart POST carrying the guid, total size, index, offset and
 * chunk count, with the chunk size set by the network type. uploadChunk throws when the upload was
 * cancelled or when no result has been stored by the time execute returns, so BlockUploader stops
 * at the first failed chunk.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.bean.UploadResult;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.wwhttp.exception.ApiException;

import java.io.ByteArrayOutputStream;

public class VideoBlockUploader extends BlockUploader<VideoFileInfo> {
    public static final String UPLOAD_PATH = "v1/upload/file/blockUpload";
    /**
     * Holds the last chunk's server result, written by the request callback. It is cleared before
     * each chunk, so an earlier chunk's result is never taken as this chunk's.
     */
    public UploadResult result;
    public String uploadPath = null;

    public VideoBlockUploader() {
        this.uploadPath = UPLOAD_PATH;
    }

    public VideoBlockUploader(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    /**
     * fileSize plays no part; only the network type matters.
     */
    @Override
    protected long getChunkSize(long fileSize) {
        return BlockSizeProvider.getBlockSize();
    }

    @Override
    protected UploadResult uploadChunk(ByteArrayOutputStream buffer, VideoFileInfo info) throws Exception {
        // The cancel flag is checked only here, so a cancel takes effect at the next chunk.
        if (cancelled) {
            throw new Exception("interrupt userVideo upload");
        }
        this.result = null;
        // Each chunk's name carries a fresh timestamp, while the guid stays the same for every
        // chunk of the file.
        String newFileName = buildFileName(info.file.getName());
        MDLog.i("forTest", "doUploadVideo - newFileName:" + newFileName + "   index:" + info.index + "   total:" + info.total + "   offset:" + info.offset);
        // A one-element array lets the anonymous callback store the error. It becomes the cause of
        // the thrown exception and stays null if onError was not called.
        final ApiException[] error = new ApiException[1];
        if (TextUtils.isEmpty(this.uploadPath)) {
            this.uploadPath = UPLOAD_PATH;
        }
        ((ApiRequest) ((ApiRequest) ((ApiRequest) ((ApiRequest) ((ApiRequest) ApiClient.post(this.uploadPath).addParams(RequestParams.getCommonParams()).addParam("fileName", newFileName).addParam("index", "" + info.index).addParam("offset", "" + info.offset).addParam("total", "" + info.total)).addParam("guid", info.guid)).addParam("size", "" + info.length)).addFile("files", buffer.toByteArray(), newFileName, new UploadProgressCallback() {
            @Override
            public void onProgress(long progress, long allSize, boolean isDone) {
            }
        })).setShowLoading(true)).execute(new BaseApiRequest<UploadResult>() {
            @Override
            public void onSuccess(UploadResult bean) {
                VideoBlockUploader.this.result = bean;
                MDLog.i("forTest", "onSuccess ----- :" + VideoBlockUploader.this.result.guid);
            }

            @Override
            public void onError(ApiException throwable) {
                error[0] = throwable;
            }
        }.createRequest());
        if (this.result == null) {
            throw new Exception("userVideo chunk upload failed", error[0]);
        }
        MDLog.i("forTest", "return ----- :" + this.result.guid);
        return this.result;
    }

    /**
     * Inserts the current time in milliseconds before the last dot, or appends it when there is no
     * dot: at time 1234, "clip.mp4" becomes "clip1234.mp4" and "clip" becomes "clip1234". An empty
     * name is returned unchanged.
     */
    private String buildFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        int i = fileName.lastIndexOf(".");
        long systemTimeForNow = System.currentTimeMillis();
        if (i < 0) {
            return fileName + systemTimeForNow;
        }
        return fileName.substring(0, i) + systemTimeForNow + fileName.substring(i, fileName.length());
    }
}
