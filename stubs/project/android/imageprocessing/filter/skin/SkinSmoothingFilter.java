// Stand-in for the GL filter graph SDK (project.android.imageprocessing): skin smoothing with a level.
package project.android.imageprocessing.filter.skin;

import project.android.imageprocessing.filter.BasicFilter;

public class SkinSmoothingFilter extends BasicFilter {
    protected float smoothLevel;

    public void setSmoothLevel(float level) {
        smoothLevel = level;
    }
}
