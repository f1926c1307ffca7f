// Stand-in for the mcamera SDK (not served): a mask as read from its params json (stickers,
// distortions, face warp settings, trigger hint).
package com.dorviria.mcamera.mask;

import java.util.List;

public class MaskModel {
    private List<Sticker> stickers;
    private List<Mask> distortionList;
    private TriggerTip triggerTip;
    private int frameRate;
    private int modelType;
    private int wrapType;
    private float faceScale;
    private float faceFacialFeatureScale;
    private boolean clear;

    public List<Sticker> getStickers() {
        return stickers;
    }

    public List<Mask> getDistortionList() {
        return distortionList;
    }

    public TriggerTip getTriggerTip() {
        return triggerTip;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getModelType() {
        return modelType;
    }

    public int getWrapType() {
        return wrapType;
    }

    public float getFaceScale() {
        return faceScale;
    }

    public float getFaceFacialFeatureScale() {
        return faceFacialFeatureScale;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }
}
