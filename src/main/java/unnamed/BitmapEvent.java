/*
 * Event carrying one Bitmap in a public mutable field.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapEvent extends BaseEvent {
    public Bitmap bitmap;

    public BitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
