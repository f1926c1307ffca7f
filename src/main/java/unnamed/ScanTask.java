package unnamed;

import com.momocv.MMFrame;
import com.momocv.videoprocessor.VideoParams;

/**
 * One gallery image handed from the media scan to the face cluster worker: the decoded frame and
 * its scan settings, or a marker that the image could not be read (nullImage) or has left the
 * gallery (needDelete).
 */
public class ScanTask {

    public int imageId;

    public ImageItem imageItem;

    public MMFrame frame;

    public VideoParams videoParams;

    /**
     * Taken within the last week.
     */
    public boolean recent;

    public boolean nullImage;

    public boolean needDelete;
}
