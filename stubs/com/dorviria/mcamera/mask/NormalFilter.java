// Stand-in for the mcamera SDK (not served): its pass-through filter.
package com.dorviria.mcamera.mask;

public class NormalFilter extends project.android.imageprocessing.filter.colour.NormalFilter {
}
