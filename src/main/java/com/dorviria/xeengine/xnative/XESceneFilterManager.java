/*
 * Forwards scene-filter commands to native code, most of them keyed by a scene id: loading from a
 * path, unloading, camera rotation, recording, location frames and timeline ticks. It keeps no
 * state of its own.
 */
package com.dorviria.xeengine.xnative;

public class XESceneFilterManager {

    public void loadScene(String sceneId, String path) {
        nativeLoadSceneWithId(sceneId, path);
    }

    public void rotateCamera(boolean rotate) {
        nativeRotateCamera(rotate);
    }

    public void enableRecording(boolean enable) {
        nativeEnabledRecoreding(enable);
    }

    public void unloadScene(String sceneId) {
        nativeUnloadScene(sceneId);
    }

    /**
     * Needs at least four values; null or shorter frame data is dropped. The scene id is passed on
     * without a check.
     */
    public void updateRelationLocationFrame(float[] frameData, String sceneId) {
        if (frameData == null || frameData.length < 4) {
            return;
        }
        nativeUpdateRelationLocationFrame(frameData, sceneId);
    }

    /**
     * time and signal go to native code unchanged, together with the scene id.
     */
    public void tickTimeLine(float time, int signal, String sceneId) {
        nativeTickTimeLineAndFrameSequence(time, signal, sceneId);
    }

    private native void nativeLoadSceneWithId(String sceneId, String path);

    private native void nativeRotateCamera(boolean rotate);

    private native void nativeEnabledRecoreding(boolean enabled);

    private native void nativeUnloadScene(String sceneId);

    private native void nativeUpdateRelationLocationFrame(float[] frameData, String sceneId);

    private native void nativeTickTimeLineAndFrameSequence(float time, int signal, String sceneId);

}
