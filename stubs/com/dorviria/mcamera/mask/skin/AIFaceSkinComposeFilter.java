// Stand-in for the mcamera SDK (not served): skin smoothing over the detected face area.
package com.dorviria.mcamera.mask.skin;

import com.dorviria.mcamera.mask.BaseSkinComposeFilter;

public class AIFaceSkinComposeFilter extends BaseSkinComposeFilter {
}
