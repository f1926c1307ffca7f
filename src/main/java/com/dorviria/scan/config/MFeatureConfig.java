/*
 * Mutable option set for feature extraction on a camera frame. obtain returns one filled with
 * defaults for a 960x540 NV21 frame, no rotation and tracking id 0. Fields it does not set, such
 * as the landmark and angle arrays, stay null.
 */
package com.dorviria.scan.config;

import android.graphics.ImageFormat;

/**
 * A public no-argument constructor also exists. Built that way, width, height, step and format
 * stay 0, so obtain is the way to get the frame defaults.
 */
public class MFeatureConfig {

    public int    width;
    public int    height;
    public int    step;
    public int    format;

    public int    bigFeaturesVersion = 1597463022;
    public boolean featureStrict = false;

    public float[] landmarks96;

    public int    trackingId;
    public float[] eulerAngles;
    public float[] constraintEulerAngles;

    public boolean constraintEularSwitch = false;

    public boolean flipedShow = true;

    public int rotateDegree;
    public int restoreDegree;

    public static MFeatureConfig obtain() {
        MFeatureConfig options = new MFeatureConfig();
        options.width = 960;
        options.height = 540;
        // step copies width once here, so changing width later leaves step at 960; set both when
        // changing the frame size.
        options.step = options.width;
        options.format = ImageFormat.NV21;
        options.bigFeaturesVersion = 1597463022;
        options.featureStrict = false;
        options.trackingId = 0;
        options.constraintEularSwitch = false;
        options.flipedShow = true;
        options.rotateDegree = 0;
        options.restoreDegree = 0;
        return options;
    }

}
