// Stand-in for the GL filter graph SDK (project.android.imageprocessing): the pass-through filter.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class NormalFilter extends BasicFilter {
}
