// Stand-in for the mcamera SDK (not served): skin smoothing with a level and a smoothing type.
package com.dorviria.mcamera.mask;

public class SkinChooseFilter extends FaceDetectFilter {
    public static final int SKIN_TYPE_SMOOTH_DEFAULT = 0;
    public static final int SKIN_TYPE_SMOOTH_8_0 = 1;

    private final boolean useFaceArea;
    private final int skinType;
    private float skinLevel;

    public SkinChooseFilter(boolean useFaceArea, float skinLevel, int skinType) {
        this.useFaceArea = useFaceArea;
        this.skinLevel = skinLevel;
        this.skinType = skinType;
    }

    public void setSkinLevel(float level) {
        skinLevel = level;
    }

    public float getSkinLevel() {
        return skinLevel;
    }
}
