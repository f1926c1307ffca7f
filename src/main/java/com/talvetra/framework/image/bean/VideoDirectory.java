package com.talvetra.framework.image.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One video bucket of the media store. Directories with the same bucket id are equal, which is
 * how rows are grouped into their bucket.
 */
public class VideoDirectory {

    private int id;
    private String buckedId;
    private String name;
    private String coverPath;
    private long dateAdded;
    private List<Video> videos = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBuckedId() {
        return buckedId;
    }

    public void setBuckedId(String buckedId) {
        this.buckedId = buckedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<Video> getVideos() {
        return videos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoDirectory)) {
            return false;
        }
        return TextUtils.equals(buckedId, ((VideoDirectory) o).buckedId);
    }

    @Override
    public int hashCode() {
        return buckedId == null ? 0 : buckedId.hashCode();
    }
}
