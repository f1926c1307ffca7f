// Stand-in for the mcamera SDK (not served): supplies a sticker's bitmap from the app.
package com.dorviria.mcamera.mask.delegate;

import android.graphics.Bitmap;

public interface ImageDelegateProvider {
    Bitmap getRealBitmap();
}
