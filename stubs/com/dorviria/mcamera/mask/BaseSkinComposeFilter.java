// Stand-in for the mcamera SDK (not served): base of the skin smoothing compose filters.
package com.dorviria.mcamera.mask;

import project.android.imageprocessing.filter.BasicFilter;
import unnamed.MMCVInfoReceiver;
import unnamed.VideoProcessState;

public class BaseSkinComposeFilter extends BasicFilter implements MMCVInfoReceiver {
    protected float smoothLevel;

    public void setSmoothLevel(float level) {
        smoothLevel = level;
    }

    @Override
    public void setMMCVInfo(VideoProcessState state) {
    }
}
