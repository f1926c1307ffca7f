/*
 * Option set for face registration scanning, created only through obtain because the constructor
 * is private. obtain fills in defaults for a 960x540 front-camera frame rotated 90 degrees, at
 * most one face, ARGB_8888 bitmap decoding, beauty and skin switches on, and the low mobile level.
 * Fields that obtain leaves alone keep their Java defaults: debug is false, the arrays are null,
 * and the feature ids and trans sizes are 0.
 */
package com.dorviria.scan.config;

import android.graphics.Bitmap;

public class MRegisterScanConfig {

    public static final int ALIGNMENT_96 = 0;
    public static final int ALIGNMENT_87 = 1;
    public static final int ALIGNMENT_137 = 2;

    public static final int MOBILE_LEVEL_HIGH = 1;
    public static final int MOBILE_LEVEL_LOW = 2;
    /**
     * Resolves to MOBILE_LEVEL_LOW, value 2, which obtain assigns to mobileLevel.
     */
    public static final int MOBILE_LEVEL_DEFAULT = MOBILE_LEVEL_LOW;

    public int width;

    public int height;

    public int bmpScaleSize;

    public int rotateDegree;

    public int restoreDegree;

    public int maxFace;

    public boolean isFrontCamera;

    public boolean isNeedDecodeBitamp;

    public Bitmap.Config inPreferredConfig;

    public boolean saveFeatures = true;

    public boolean debug;

    public boolean matchCache;

    public boolean skinSwitch;

    public boolean beautySwitch;

    public boolean faceExpressionSwitch;

    public boolean eyeClassicSwitch;

    public boolean multiFacesSwitch;

    public boolean markMeanFace;

    public float[] rightRect;

    public int awlFaceType;

    public float faceEyeScale;

    public float faceThinScale;

    public int extractFeatureId;

    public int resetFeatureId;

    public boolean mCpfacedetectSwitch;

    public boolean flipedShow;

    public float[] euler;

    public int    mFaceAlignmentVerion;

    public int mobileLevel;

    /**
     * Size of the view the face rect is mapped to; 0 means the screen size.
     */
    public int transWidth;

    /**
     * Goes with transWidth. obtain does not set it, so it starts at 0.
     */
    public int transHeight;

    public static MRegisterScanConfig obtain() {
        MRegisterScanConfig options = new MRegisterScanConfig();
        options.width = 960;
        options.height = 540;
        options.rotateDegree = 90;
        options.restoreDegree = 0;
        options.isFrontCamera = true;
        options.maxFace = 1;
        options.bmpScaleSize = 1;
        // ARGB_8888 uses four bytes per pixel, so a 960x540 bitmap takes 2,073,600 bytes.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.isNeedDecodeBitamp = true;
        options.matchCache = false;
        options.markMeanFace = false;
        options.flipedShow = false;
        options.saveFeatures = true;
        options.faceExpressionSwitch = false;
        options.eyeClassicSwitch = false;
        options.beautySwitch = true;
        options.skinSwitch = true;
        options.multiFacesSwitch = false;
        options.awlFaceType = 0;
        options.faceEyeScale = 0;
        options.faceThinScale = 0;
        options.mCpfacedetectSwitch = false;
        options.mFaceAlignmentVerion = 0;
        options.mobileLevel = MOBILE_LEVEL_DEFAULT;
        return options;
    }

    private MRegisterScanConfig() {

    }
}
