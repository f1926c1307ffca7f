/*
 * Reports either a loaded Bitmap or the exception that stopped the load.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onLoadFailed(Exception e);
}
