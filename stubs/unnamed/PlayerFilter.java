// Stand-in for a filter of the GL filter graph (project.android.imageprocessing, not served): a filter that plays a
// background video into the preview and tells its play state (0 playing, -1 stopped).
package unnamed;

import project.android.imageprocessing.filter.BasicFilter;

public class PlayerFilter extends BasicFilter {
    private PlayStatusListener.PlayStatusCallback playStatusCallback;

    public void setPlayStatusChangeListener(PlayStatusListener.PlayStatusCallback callback) {
        this.playStatusCallback = callback;
    }
}
