/*
 * Wraps one native AR element through a handle. Static calls act on the scene as a whole: init,
 * destroy, camera direction and view matrix. Instance calls act on one element: animation, sizing,
 * visibility, placement and rotation. The two factories, scene init and destroy, and deleteElement
 * first ask XEngineManager whether it is ready, and they return null or do nothing when it is not.
 * Instance methods pass the handle straight to native code without that check. Where the Java side
 * knows the size an array needs, it checks the length first and returns null or does nothing when
 * the array is null or short. The factories return an instance only when native code gives back a
 * positive handle.
 */
package com.dorviria.xeengine.xnative;

import com.dorviria.xeengine.XEngineManager;

public class XEArElement {

    /**
     * Native element handle, where zero or negative means no element; deleteElement skips such
     * handles.
     */
    protected long handle;

    public XEArElement(long handle) {
        this.handle = handle;
    }

    /**
     * Returns the native string result, or null when the engine manager is not ready.
     */
    public static String initScene(boolean arEnabled) {
        if (!XEngineManager.getInstance().isReady()) {
            return null;
        }
        return nativeInitScene(arEnabled);
    }

    public static void destroyScene() {
        if (!XEngineManager.getInstance().isReady()) {
            return;
        }
        natvieDestroyScene();
    }

    /**
     * Needs at least three components, and the whole array goes to native code. A null or shorter
     * array is silently ignored.
     */
    public static void setCameraDir(float[] cameraDir) {
        if (cameraDir == null || cameraDir.length < 3) {
            return;
        }
        nativeSetCameraDir(cameraDir);
    }

    /**
     * Returns null both when the engine is not ready and when native creation returns a handle of
     * zero or less.
     */
    public static XEArElement createModelElement(String modelPath) {
        if (!XEngineManager.getInstance().isReady()) {
            return null;
        }
        long handle = nativeCreateModelElement(modelPath);
        if (handle > 0) {
            return new XEArElement(handle);
        }
        return null;
    }

    /**
     * eyePos, target and upDir each need at least three components. If any is null or short, null
     * is returned without a native call.
     */
    public static float[] getMatrix(float[] eyePos, float[] target, float rotate, float[] upDir) {
        if (eyePos == null || eyePos.length < 3
                || target == null || target.length < 3
                || upDir == null || upDir.length < 3) {
            return null;
        }
        return nativeGetMatrix(eyePos, target, rotate, upDir);
    }

    public void addAnimation(String animationName, boolean isPlay) {
        nativeAddAnimation(handle, animationName, isPlay);
    }

    public void playAnimation(int animaIndex) {
        nativePlayAnimation(handle, animaIndex);
    }

    public void autoSizeFit() {
        nativeAutoSizeFit(handle);
    }

    public void autoSizeFitWithScale(float scale) {
        nativeAutoSizeFitWithScale(handle, scale);
    }

    /**
     * location and rectangle need at least two values and rotate needs three. Otherwise the method
     * returns null and never reaches native code.
     */
    public float[] fitToScreenRectangles(float[] location, float[] rectangle, float[] rotate) {
        if (location == null || location.length < 2
                || rectangle == null || rectangle.length < 2
                || rotate == null || rotate.length < 3) {
            return null;
        }
        return nativeFitToScreenRectangles(handle, location, rectangle, rotate);
    }

    /**
     * Follows the same rules as createModelElement: null when not ready, and null for a handle
     * that is not positive.
     */
    public static XEArElement createParticleElement(String modelPath) {
        if (!XEngineManager.getInstance().isReady()) {
            return null;
        }
        long handle = nativeCreateParticleElement(modelPath);
        if (handle > 0) {
            return new XEArElement(handle);
        }
        return null;
    }

    public void play() {
        nativePlay(handle);
    }

    public void setHidden(boolean hidden) {
        nativeSetHidden(handle, hidden);
    }

    public boolean isHidden() {
        return nativeIsHidden(handle);
    }

    public void setElementLocation(float[] location) {
        nativeSetElementLocation(handle, location);
    }

    public float[] getElementLocation() {
        return nativeGetElementLocation(handle);
    }

    /**
     * Requires at least 16 values, enough for a 4x4 matrix; otherwise the call is dropped.
     */
    public void setElementMatrix(float[] matrix) {
        if (matrix == null || matrix.length < 16) {
            return;
        }
        nativeSetElementMatrix(handle, matrix);
    }

    public void setElementScale(float[] scale) {
        nativeSetElementScale(handle, scale);
    }

    /**
     * Needs at least an x and a y; a null or shorter array is ignored.
     */
    public void setScreenLocation(float[] screenPoint) {
        if (screenPoint == null || screenPoint.length < 2) {
            return;
        }

        nativeSetScreenLocation(handle, screenPoint);
    }

    public void rotateX(float angle) {
        nativeRotateX(handle, angle);
    }

    public void rotateY(float angle) {
        nativeRotateY(handle, angle);
    }

    public void rotateZ(float angle) {
        nativeRotateZ(handle, angle);
    }

    public String getElementName() {
        return nativeGetElementName(handle);
    }

    /**
     * Does nothing when the manager is not ready, or for a null element or one whose handle is not
     * positive.
     */
    public static void deleteElement(XEArElement element) {
        if (!XEngineManager.getInstance().isReady()) {
            return;
        }
        if (element == null || element.handle <= 0) {
            return;
        }
        nativeDeleteElement(element.handle);
    }

    /**
     * native
     */
    private static native String nativeInitScene(boolean arEnabled);

    private static native long nativeCreateModelElement(String modelPath);

    private static native long nativeCreateParticleElement(String modelPath);

    private static native float[] nativeGetMatrix(float[] eyePos, float[] target, float rotate, float[] upDir);

    private static native void nativeDeleteElement(long handle);

    private static native void natvieDestroyScene();

    private static native void nativeSetCameraDir(float[] cameraDir);

    private static native void nativeRotateX(long handle, float angle);

    private static native void nativeRotateY(long handle, float angle);

    private static native void nativeRotateZ(long handle, float angle);

    /**
     * Instance natives are given the handle as an argument even though they are called on this
     * object.
     */
    private native void nativeAddAnimation(long handle, String animationName, boolean isPlay);

    private native void nativePlay(long handle);

    private native void nativePlayAnimation(long handle, int animaIndex);

    private native void nativeAutoSizeFit(long handle);

    private native void nativeAutoSizeFitWithScale(long handle, float scale);

    private native float[] nativeFitToScreenRectangles(long handle, float[] location, float[] rectangle, float[] rotate);

    private native void nativeSetHidden(long handle, boolean hidden);

    private native boolean nativeIsHidden(long handle);

    private native void nativeSetElementLocation(long handle, float[] location);

    private native float[] nativeGetElementLocation(long handle);

    private native void nativeSetElementScale(long handle, float[] scale);

    private native void nativeSetElementMatrix(long handle, float[] matrix);

    private native void nativeSetScreenLocation(long handle, float[] screenPoint);

    private native String nativeGetElementName(long handle);

}
