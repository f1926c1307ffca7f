package com.talvetra.framework.view.frameanimation;

/**
 * One frame of a FrameAnimationView: an image in the assets and how long it shows, in ms.
 */
public class FrameDrawable {

    public final String assetPath;
    public final int duration;

    public FrameDrawable(String assetPath, int duration) {
        this.assetPath = assetPath;
        this.duration = duration;
    }
}
