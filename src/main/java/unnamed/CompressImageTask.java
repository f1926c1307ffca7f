/*
 * Compresses one image file in the background and reports the result through a Callback.
 * doInBackground ignores its params and shrinks the constructor's file to at most 640×480 at
 * quality 75. The returned file reaches onCompressed through onTaskSuccess, and any exception
 * reaches onTaskError; each notifies the callback before the superclass handler runs.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageCompressor;

import java.io.File;

/**
 * File:CompressImageTask
 * Areadme: 图片压缩任务
 */

public class CompressImageTask extends AsyncTaskHelper.SimpleTask {
    private File file;
    /**
     * May be null; every notification checks it first.
     */
    private Callback callback;

    public CompressImageTask(File file, Callback callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    protected void onTaskSuccess(Object result) {
        // Goes through onCompressed so the callback fires before the superclass success handling.
        onCompressed((File) result);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        return compressImage(params);
    }

    protected File compressImage(Object... params) throws Exception {
        final File file = new ImageCompressor(WowoUtils.getAppContext())
                .setMaxWidth(640)
                .setMaxHeight(480)
                .setQuality(75)// 图片质量
                .compressFile(this.file);

        return file;
    }

    @Override
    protected void onTaskError(Exception e) {
        if (callback != null) {
            callback.onFailure(e);
        }
        super.onTaskError(e);
    }

    @Override
    protected void onTaskFinish() {

        super.onTaskFinish();
    }


    protected void onCompressed(File aVoid) {
        if (callback != null) {
            callback.onSuccess(aVoid);
        }
        super.onTaskSuccess(aVoid);
    }

    public interface Callback {
        void onSuccess(File file);

        void onFailure(Exception e);
    }
}
