/*
 * Runs one BlockUploader upload through AsyncTaskHelper's task hooks and turns those hooks into
 * UploadTaskListener calls. onPreExecute sends onStart, doInBackground runs the upload,
 * onPostExecute passes the result to onSuccess, onError sends onFailed and onFinish sends
 * onCompleted. onCancelled sets the uploader's cancel flag.
 */
package unnamed;

import com.talvetra.framework.bean.UploadResult;

public class VideoUploadTask extends AsyncTaskHelper.SimpleTask {
    private UploadFileInfo fileInfo;
    private UploadTaskListener listener;
    private long startTime = 0;
    private BlockUploader uploader;

    @Override
    protected void onPostExecute(Object result) {
        onTaskSuccess((UploadResult) result);
    }

    @Override
    protected Object doInBackground(Object[] params) throws Exception {
        return executeUpload(params);
    }

    public VideoUploadTask(BlockUploader uploader, UploadFileInfo fileInfo, UploadTaskListener listener) {
        this.uploader = uploader;
        this.fileInfo = fileInfo;
        this.listener = listener;
        LogUtil.logMessage("BaseUploadVideoTask   UploadVideoTask initialize:");
        LogUtil.logMessage("BaseUploadVideoTask   the file path = " + fileInfo.file.getAbsolutePath());
        LogUtil.logMessage("BaseUploadVideoTask   the file length = " + (fileInfo.file.length() / 1024) + "kb");
        LogUtil.logMessage("BaseUploadVideoTask   the file time = " + (fileInfo.duration / 1000.0f) + " s");
    }

    /**
     * Sets BlockUploader's static cancel flag, so any uploader that checks it stops at its next
     * chunk.
     */
    @Override
    protected void onCancelled() {
        this.uploader.cancel();
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // A task cancelled before it starts skips onStart and leaves startTime at zero.
        if (isCancelled()) {
            LogUtil.logMessage("BaseUploadVideoTask   UploadVideoTask isCancelled when preTask");
            return;
        }
        LogUtil.logMessage("BaseUploadVideoTask   UploadVideoTask preTask.");
        this.startTime = System.currentTimeMillis();
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    protected UploadResult executeUpload(Object... params) throws Exception {
        // Returns null without uploading when the task is already cancelled.
        if (isCancelled()) {
            LogUtil.logMessage("BaseUploadVideoTask   UploadVideoTask isCancelled when executeTask.");
            return null;
        }
        LogUtil.logMessage("BaseUploadVideoTask   UploadVideoTask executeTask...");
        return this.uploader.upload(this.fileInfo, this.listener);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        LogUtil.logMessage("BaseUploadVideoTask   UploadVideoTask onTaskFinish.");
        if (this.listener != null) {
            this.listener.onCompleted();
        }
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);
        LogUtil.logMessage("   UploadVideoTask onTaskError：" + e.getMessage());
        if (this.listener != null) {
            this.listener.onFailed();
        }
    }

    /**
     * Calls the superclass's onPostExecute directly, so the override above is not entered again.
     * It then logs the whole seconds elapsed since onPreExecute and passes the result, which may
     * be null, to the listener.
     */
    protected void onTaskSuccess(UploadResult resp) {
        super.onPostExecute(resp);
        LogUtil.logMessage("BaseUploadVideoTask   UploadVideoTask onTaskSuccess! It takes " + ((System.currentTimeMillis() - this.startTime) / 1000) + "s.");
        this.listener.onSuccess(resp);
    }
}
