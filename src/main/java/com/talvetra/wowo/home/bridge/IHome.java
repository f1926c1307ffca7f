/*
 * Contract for the camera home screen's controller. It covers preparing and previewing the camera,
 * switching cameras, focus and zoom from touch events, photo capture, and recording with cancel,
 * finish and stop. It also covers flash and face detection and the skin and eye-scale settings.
 */
package com.talvetra.wowo.home.bridge;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.core.glcore.config.MRConfig;

public interface IHome {

    int INDEX_CAMERA_FPS = 0;
    int INDEX_RENDER_FPS = 1;
    int INDEX_RESOLUTION_STRATEGY = 2;

    /**
     * Flash modes as plain ints 0, 1 and 2; FLAHS_MODE_ON is spelled as it stands.
     */
    int FLASH_MODE_OFF = 0;//关闭闪光灯
    int FLAHS_MODE_ON = 1;//闪光模式
    int FLASH_MODE_AUTO = 2;//自动模式

    boolean prepare();

    void initApp();

    void setSkinLevel(float[] infos);

    void switchCamera();

    boolean supportAutoFlash();

    void openFaceDetect(boolean open);

    boolean isFrontCamera();

    void startPreview();

    void takePhoto();

    void focusOnRect(Rect focusRect);

    void onZoom(MotionEvent event1, MotionEvent event2);

    void updateAngle(int orientation);

    //录制相关
    void startRecording();

    int[] getCameraStatInfo();

    void cancelRecording();

    void finishRecord();

    boolean stopRecording();

    void onResume();

    MRConfig getMRConfig();

    void setFaceEyeScale(float[] infos);

    boolean isTakeingPhoto();

    /*
     * 闪光模式
     */
    boolean supportFlash();

    void onClick(int id);

    boolean checkLocationPermission(Activity activity);
}
