// Stand-in for the mcamera SDK (not served): the sticker layer of a mask. It keeps the stickers
// and placement settings it is given; the frame passes through (nothing is drawn off a device).
package com.dorviria.mcamera.mask;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import unnamed.MMCVInfoReceiver;
import unnamed.VideoProcessState;

public class StickerAdjustFilter extends StickerBlendFilter implements MMCVInfoReceiver {
    private final Context context;
    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private boolean frontCamera;
    private int faceIndex = -1;
    private boolean showMultiFace;
    private boolean useStickerOptimization;
    private int scaleWidth;
    private int scaleHeight;

    public StickerAdjustFilter(Context context) {
        this.context = context;
    }

    public synchronized void addSticker(Sticker sticker) {
        if (sticker != null) {
            stickers.add(sticker);
        }
    }

    public synchronized void addMaskModel(MaskModel model) {
        stickers.clear();
        if (model != null && model.getStickers() != null) {
            stickers.addAll(model.getStickers());
        }
    }

    public synchronized void addHaniSticker(MaskModel model, String stickerId) {
        if (model != null && model.getStickers() != null) {
            stickers.addAll(model.getStickers());
        }
    }

    public void updateRectForTrigger(PointF center, int angle, float scale, boolean mirror, String stickerId) {
    }

    public void setDefaultCameraDirection(boolean front) {
        frontCamera = front;
    }

    public void setDefaultCameraDirection(int cameraFacing) {
        frontCamera = cameraFacing == 1;
    }

    public void setFaceIndex(int faceIndex) {
        this.faceIndex = faceIndex;
    }

    public void setIsShowMultiFace(boolean show) {
        showMultiFace = show;
    }

    public void setIsUseStickerOptimization(boolean use) {
        useStickerOptimization = use;
    }

    public void setScaleWidth(int width) {
        scaleWidth = width;
    }

    public void setScaleHeight(int height) {
        scaleHeight = height;
    }

    @Override
    public void setMMCVInfo(VideoProcessState state) {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        stickers.clear();
    }
}
