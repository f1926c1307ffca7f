// Stand-in for the GL filter graph SDK (project.android.imageprocessing): blends input 1 over input 0.
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

public class NormalBlendFilter extends MultiInputFilter {
    public NormalBlendFilter() {
        super(2);
    }
}
