/*
 * Mutable set of options for publishing photos or a video, read field by field by
 * VideoInfoTransBean.applyFrom. Most options are public fields with defaults. The trim window is
 * private and reached through accessors, and -1 means unset for start, end and offset.
 */
package com.talvetra.framework.image.bean;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MediaPublishParams {
    public static final String LABEL_FIRST = "发送";
    public static final String LABEL_SECOND = "完成";
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    /**
     * The list is handed to VideoInfoTransBean by reference, not copied.
     */
    public List<Photo> photos;
    public int mode;
    public int maxCount = 2;
    public boolean selectable;
    @Nullable
    public Video selectedVideo;
    public String videoUrl;
    public String coverTag;
    public String pathTag;
    public RecommendInfo recommend;
    public String topicName;
    public String extraJson;
    public String outputPath;
    public Bundle extras;
    public int cutMode = 9;
    public int sourceType = 2;
    @Nullable
    public String title = null;
    @Nullable
    public String thumbPath = null;
    @Nullable
    public String coverPath = null;

    /**
     * -1 marks the window start as unset; applyFrom then uses the end time alone as the duration.
     */
    private long startTimeMs = -1L;
    private long endTimeMs = -1L;
    public long offsetMs = -1L;

    public boolean enableCover = true;
    public boolean enableFilter = true;
    public boolean fromAlbum = false;
    public boolean enableBeauty = false;
    public String musicId = null;
    public boolean enableTrim = true;
    public int speedMode = 0;

    public MediaPublishParams() {

    }

    /**
     * Puts start and end at one instant; for a timestamp of 3000, applyFrom derives a duration of
     * 0.
     */
    public void setTimestamps(long timestamp) {
        startTimeMs = timestamp;
        endTimeMs = timestamp;
    }

    public long getStartTime() {
        return startTimeMs;
    }

    public void setStartTime(long timestamp) {
        startTimeMs = timestamp;
    }

    public long getEndTime() {
        return endTimeMs;
    }

    public void setEndTime(long timestamp) {
        endTimeMs = timestamp;
    }

    /**
     * These marker annotations have no members and are discarded after compilation, so they add no
     * runtime checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceDef {
    }
}
