/*
 * Chains the face glitch filter into a color aberration filter and exposes both as one group
 * filter. Frames enter at the face filter, pass to the color aberration filter, and return to this
 * group as the output. Face state, bitmaps, template landmarks and the face limit are passed on to
 * the face filter only. The on/off switch is applied to both filters, so the two effects always go
 * on and off together.
 */
package com.dorviria.mcamera.mask;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.GroupFilter;
import unnamed.MMCVInfoReceiver;
import unnamed.VideoProcessState;

public class FacialEffectGroupFilter extends GroupFilter implements MMCVInfoReceiver {

    FacialEffectFilter facialEffectFilter;
    ColorAberrationFilter colorAberrationFilter;

    public FacialEffectGroupFilter() {
        setFloatTexture(true);
        facialEffectFilter = new FacialEffectFilter();
        colorAberrationFilter = new ColorAberrationFilter();
        // The order of addTarget calls builds the chain: face filter, then color aberration, then
        // this group.
        facialEffectFilter.addTarget(colorAberrationFilter);
        colorAberrationFilter.addTarget(this);

        registerInitialFilter(facialEffectFilter);
        registerTerminalFilter(colorAberrationFilter);
    }

    @Override
    public void setMMCVInfo(VideoProcessState mm) {
        facialEffectFilter.setMMCVInfo(mm);
    }

    public void setBitmapImage(Bitmap bm) {
        if (facialEffectFilter != null) {
            facialEffectFilter.setBitmapImage(bm);
        }
    }

    public void setMaskBitmap(Bitmap bm) {
        if (facialEffectFilter != null) {
            facialEffectFilter.setMaskBitmap(bm);
        }
    }

    public void setLandmarks(float[] landmarks){
        if (facialEffectFilter != null) {
            facialEffectFilter.setLandmarks(landmarks);
        }
    }

    public void setUseFacialEffect(boolean flagUseFacialEffect) {
        // Both filters are required; the switch is not sent to either one unless both exist.
        if (facialEffectFilter != null && colorAberrationFilter != null) {
            facialEffectFilter.setUseFacialEffect(flagUseFacialEffect);
            colorAberrationFilter.setUseFilter(flagUseFacialEffect);
        }
    }

    public void setFaceCount(int face) {
        if (facialEffectFilter != null) {
            facialEffectFilter.setFaceCount(face);
        }
    }

}
