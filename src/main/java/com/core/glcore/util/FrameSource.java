/*
 * Contract for a frame producer: callers register a Listener for ready, error and finish events,
 * pass raw bytes, read RGB, Y, UV and mask planes, set orientation, and start or stop it.
 */
package com.core.glcore.util;

public interface FrameSource {
    interface Listener {
        void onReady();
        void onError();
        void onFinish();
    }
    void setListener(boolean isBuffer, Listener listener);
    void setFrameData(byte[] data);
    byte[] getPlaneRgb();
    byte[] getPlaneY();
    byte[] getPlaneUV();
    byte[] getPlaneMask();
    void setOrientation(int degree);
    void start();
    void stop();
}
