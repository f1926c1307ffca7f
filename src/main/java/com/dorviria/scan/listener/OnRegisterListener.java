package com.dorviria.scan.listener;

import com.dorviria.scan.bean.MNImage;

import java.util.List;

/**
 * Progress of the guided face registration driven by MRegisterManager.
 */
public interface OnRegisterListener {

    /**
     * rectResult: 0 the face fits, 1 it leaves or exceeds the bounds, 2 it is too small, 4 no new
     * face type was offered; quality is 1 when the features are good enough.
     */
    void onErrorFactRect(int rectResult, int quality);

    void onNoFace();

    void onNoFrontFace();

    void onNoUnFrontFace();

    void onRect(float[] faceRect, float[] eulerAngles);

    void onStepFrontStart();

    void onStepFrontEnd(List<MNImage> images);

    void onStepSideStart();

    void onStepLeftEnd(MNImage image);

    void onStepRightEnd(MNImage image);

    void onStepTopEnd(MNImage image);

    void onStepBottomEnd(MNImage image);

    /**
     * Five front images, then one each turned left, right, up and down.
     */
    void onFinish(List<MNImage> images);
}
