// Stand-in for the mcamera SDK (not served): skin smoothing guided by a smoothing mask image.
package com.dorviria.mcamera.mask;

public class CXFaceSkinComposeFilter extends BaseSkinComposeFilter {
    private String smoothingPath;

    public void setSmoothingPath(String path) {
        smoothingPath = path;
    }
}
