// Stand-in for the mcamera SDK (not served): face whitening with a strength.
package com.dorviria.mcamera.mask;

public class FaceLightingFilter extends FaceDetectFilter {

    public enum WhiteningVersionEnum {
        originWhiten,
        _8version
    }

    private final WhiteningVersionEnum version;
    private float skinLightingScale;

    public FaceLightingFilter(WhiteningVersionEnum version) {
        this.version = version;
    }

    public void setSkinLightingScale(float scale) {
        skinLightingScale = scale;
    }
}
