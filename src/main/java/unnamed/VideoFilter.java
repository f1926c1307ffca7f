/*
 * Per-video predicate used while building video folders: returning false drops that video.
 */
package unnamed;

import com.talvetra.framework.image.bean.Video;

public interface VideoFilter {
    boolean accept(Video v);
}
