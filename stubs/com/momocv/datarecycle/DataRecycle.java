// Stand-in for the native momocv SDK (not served): picks frames worth uploading for model training. Without the
// native model it picks none: datum_buf_ stays empty.
package com.momocv.datarecycle;

import com.momocv.BaseParams;
import com.momocv.MMFrame;

public class DataRecycle {
    private boolean loaded;

    public boolean LoadModel(byte[] model) {
        loaded = model != null && model.length > 0;
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, BaseParams params, DataRecycleInfo info) {
        if (!loaded || frame == null || info == null) {
            return false;
        }
        info.datum_buf_ = new byte[0];
        return true;
    }

    public void Release() {
        loaded = false;
    }
}
