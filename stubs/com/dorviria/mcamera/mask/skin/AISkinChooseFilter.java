// Stand-in for the mcamera SDK (not served): skin smoothing with a level.
package com.dorviria.mcamera.mask.skin;

import com.dorviria.mcamera.mask.FaceDetectFilter;

public class AISkinChooseFilter extends FaceDetectFilter {
    private float skinLevel;

    public AISkinChooseFilter(float skinLevel) {
        this.skinLevel = skinLevel;
    }

    public void setSkinLevel(float level) {
        skinLevel = level;
    }

    public float getSkinLevel() {
        return skinLevel;
    }
}
