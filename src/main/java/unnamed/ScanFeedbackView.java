/*
 * Feedback actions on a scan: bug-report dialog, result correction and liking.
 */
package unnamed;

import android.content.Context;

public interface ScanFeedbackView {
    void showFeedbackDialog(Context context);

    void updateScanHistory(String wowoId,String apiId);

    void onLikeResult(String wowoId, boolean like);
}
