// Stand-in for the native momocv SDK (not served): orientation of a frame, shared by all params.
package com.momocv;

public class BaseParams {
    /** Clockwise rotation (0, 90, 180, 270) from the frame to the shown picture. */
    public int rotate_degree_;
    public int restore_degree_;
    /** Mirror the shown picture (front camera). */
    public boolean fliped_show_;
}
