/*
 * Event carrying one MNImage in a public mutable field.
 */
package unnamed;

import com.dorviria.scan.bean.MNImage;

public class ImageEvent extends BaseEvent {
    public MNImage image;

    public ImageEvent(MNImage image) {
        this.image = image;
    }
}
