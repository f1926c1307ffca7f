/*
 * Callback that receives a view once it has a non-zero laid-out size.
 */
package unnamed;

import android.view.View;

public interface OnViewReadyListener {
    public void onReady(View view);
}
