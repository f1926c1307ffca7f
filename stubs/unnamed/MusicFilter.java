// Stand-in for a filter of the GL filter graph (project.android.imageprocessing, not served): a filter whose effect
// comes with background music.
package unnamed;

import project.android.imageprocessing.filter.BasicFilter;

public class MusicFilter extends BasicFilter {
}
