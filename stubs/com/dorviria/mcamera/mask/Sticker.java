// Stand-in for the mcamera SDK (not served): one sticker of a mask: its image sequence (folder,
// name prefix, frame count, size), timing and placement.
package com.dorviria.mcamera.mask;

import com.dorviria.mcamera.mask.delegate.ImageDelegateProvider;
import com.dorviria.mcamera.mask.delegate.StickerImageChangeListener;

import java.util.List;

public class Sticker {
    public String stickerType;
    public String layerType;
    public int type;
    public int frameRate;
    public int frameNumber;
    public int loopStart;
    public int imageWidth;
    public int imageHeight;
    public String imagePreName;
    public String imageFolderPath;
    public boolean alwaysShow;
    public boolean notHiddenAfterTrigger;
    public boolean isShowTop;
    public int[] pointIndexes;
    public transient StickerImageChangeListener imageChangeListener;
    private transient ImageDelegateProvider imageProvider;
    private boolean clearsBodyArea;
    private boolean needRotateFace = true;
    private List<Long> startTimes;

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImagePreName() {
        return imagePreName;
    }

    public void setImageProvider(ImageDelegateProvider imageProvider) {
        this.imageProvider = imageProvider;
    }

    public void setImageChangeListener(StickerImageChangeListener imageChangeListener) {
        this.imageChangeListener = imageChangeListener;
    }

    public boolean isClearsBodyArea() {
        return clearsBodyArea;
    }

    public void setClearsBodyArea(boolean clearsBodyArea) {
        this.clearsBodyArea = clearsBodyArea;
    }

    public void setNeedRotateFace(boolean needRotateFace) {
        this.needRotateFace = needRotateFace;
    }

    public void setStartTimes(List<Long> startTimes) {
        this.startTimes = startTimes;
    }
}
