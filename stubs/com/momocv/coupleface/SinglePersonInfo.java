// Stand-in for the native momocv SDK (not served): one person of a couple check. Age, gender,
// beauty and expression need the attribute model and stay 0 (unknown) here.
package com.momocv.coupleface;

public class SinglePersonInfo {
    public int tracking_id_;
    public int age_;
    public int gender_;
    public float beauty_value_;
    public int expression_;
    public float[] face_rect_;
}
