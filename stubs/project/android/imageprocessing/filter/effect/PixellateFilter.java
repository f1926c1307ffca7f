// Stand-in for the GL filter graph SDK (project.android.imageprocessing): mosaic with the given
// fractional block width and aspect ratio.
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.BasicFilter;

public class PixellateFilter extends BasicFilter {
    protected float fractionalWidthOfAPixel;
    protected float aspectRatio;

    public PixellateFilter(float fractionalWidthOfAPixel, float aspectRatio) {
        this.fractionalWidthOfAPixel = fractionalWidthOfAPixel;
        this.aspectRatio = aspectRatio;
    }
}
