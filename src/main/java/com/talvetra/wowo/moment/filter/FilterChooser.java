/*
 * Builds one face-processing filter group from a warp filter, a lighting (whitening) filter and a
 * skin-smoothing filter, and exposes setters that tune the lighting and smoothing stages. The
 * static version flags choose which variant of each of those two stages is created, and they are
 * read only in the constructor.
 */
package com.talvetra.wowo.moment.filter;

import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup;
import com.dorviria.mcamera.mask.FaceLightingFilter;
import com.dorviria.mcamera.mask.FaceWarpFilter;
import com.dorviria.mcamera.mask.SkinChooseFilter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.filter.BasicFilter;

public class FilterChooser {
    private SkinChooseFilter smoothFilter;
    private FaceLightingFilter faceLightingFilter;
    private FaceDetectSingleLineGroup processFilter;
    /**
     * Public and never assigned in this class; clear only drops this reference and leaves the
     * filters untouched.
     */
    public FastImageProcessingPipeline pipeline;


    /**
     * Read only when a FilterChooser is constructed, so changing either flag affects later
     * instances and not existing ones.
     */
    public static int faceBeautyVersion = 1; // 1 selects the 8.0 whitening, anything else the original
    public static int smoothVersion = 1; // 1 selects the 8.0 smoothing, anything else the default

    public FilterChooser() {
        List<BasicFilter> filters = new ArrayList<>();

        // The group receives the filters in list order: warp first, then lighting, then smoothing.
        FaceWarpFilter filter = new FaceWarpFilter();
        filters.add(filter);

        if (faceBeautyVersion == 1) {
            faceLightingFilter = new FaceLightingFilter(FaceLightingFilter.WhiteningVersionEnum._8version);
        } else {
            faceLightingFilter = new FaceLightingFilter(FaceLightingFilter.WhiteningVersionEnum.originWhiten);
        }
        filters.add(faceLightingFilter);

        if (smoothVersion == 1) {
            smoothFilter = new SkinChooseFilter(false, 0.0f, SkinChooseFilter.SKIN_TYPE_SMOOTH_8_0);
        } else {
            smoothFilter = new SkinChooseFilter(false, 0.0f, SkinChooseFilter.SKIN_TYPE_SMOOTH_DEFAULT);
        }
        filters.add(smoothFilter);

        processFilter = new FaceDetectSingleLineGroup(filters);
    }

    public void setSkinLevel(float level) {
        if (smoothFilter != null) {
            smoothFilter.setSkinLevel(level);
        }
    }

    public void setSkinLightingScale(float level) {
        if (faceLightingFilter != null) {
            faceLightingFilter.setSkinLightingScale(level);
        }
    }

    public FaceDetectSingleLineGroup getVideoProcessFilter() {
        return processFilter;
    }

    /**
     * Returns 0 when no smoothing filter exists, otherwise the level the smoothing filter
     * currently reports.
     */
    public float getSkinSmothLevel() {
        return smoothFilter == null ? 0f : smoothFilter.getSkinLevel();
    }

    public void clear() {
        pipeline = null;
    }
}
