/*
 * Face tracking contract: set up with init, clear its layout, and react to each changed MNImage.
 */
package com.talvetra.wowo.home.bridge;

import com.dorviria.scan.bean.MNImage;

public interface IFaceTrack {
    void init();
    void cleanLayout();
    void onFaceChange(MNImage mnImage);
}
