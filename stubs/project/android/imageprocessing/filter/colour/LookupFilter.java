// Stand-in for the GL filter graph SDK (project.android.imageprocessing): colour lookup through a
// lookup-table image (second input).
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.MultiInputFilter;

public class LookupFilter extends MultiInputFilter {
    public LookupFilter() {
        super(2);
    }

    private Bitmap lookupBitmap;

    public void setLookupBitmap(Bitmap bitmap) {
        lookupBitmap = bitmap;
    }
}
