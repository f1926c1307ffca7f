/*
 * Receives the events of a whole-file upload; progress arrives as (bytes sent, file length) with
 * the file's guid.
 */
package unnamed;

import android.util.Pair;

import com.talvetra.framework.bean.UploadResult;

public interface UploadTaskListener {
    void onChunkProgress(Pair<Long, Long> progress, String fileGuid);

    void onCompleted();

    void onFailed();

    void onStart();

    void onSuccess(UploadResult uploadResult);
}
