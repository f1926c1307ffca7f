/*
 * Single-method callback that takes a Video and returns a boolean.
 */
package com.talvetra.framework.image;

import com.talvetra.framework.image.bean.Video;

public interface MediaStoreFilter {
    boolean filter(Video video);
}
