/*
 * Listens for per-block upload events and overall progress; each Pair carries two Long values, and
 * the block events also carry an UploadResult.
 */
package unnamed;

import android.util.Pair;

import com.talvetra.framework.bean.UploadResult;

public interface UploadCallback {
    void onBlockDone(Pair<Long, Long> pair, UploadResult uploadResult);

    void onBlockFailed(Pair<Long, Long> pair, UploadResult uploadResult);

    void onBlockRetry(Pair<Long, Long> pair, UploadResult uploadResult);

    void onComplete(UploadResult uploadResult);

    void onProgress(Pair<Long, Long> pair);
}
