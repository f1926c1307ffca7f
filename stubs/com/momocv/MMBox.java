// Stand-in for the native momocv SDK (not served): one detected object box (x, y, width, height in pixels).
package com.momocv;

public class MMBox {
    public String class_name_;
    public float x_;
    public float y_;
    public float width_;
    public float height_;
}
