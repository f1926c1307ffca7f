/*
 * Notified when scanning starts and stops, and of captured images.
 */
package unnamed;

import com.dorviria.scan.bean.MNImage;

public interface ScanImageListener {
    void onScanStart();

    void onImageCaptured(MNImage image);

    void onScanStop();
}
