package com.talvetra.framework.image.util;

import com.talvetra.framework.image.bean.Photo;

import java.util.List;

/**
 * Hands the media list of the album over to the preview screen opened from it.
 */
public class MediaSourceHelper {

    public static List<Photo> sAllMedias;
}
