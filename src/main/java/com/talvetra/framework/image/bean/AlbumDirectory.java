package com.talvetra.framework.image.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One album bucket of images and videos. Two directories are equal when bucket id and name are
 * equal, which is how rows are grouped into their bucket.
 */
public class AlbumDirectory {

    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    private List<Photo> medias = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<Photo> getMedias() {
        return medias;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlbumDirectory)) {
            return false;
        }
        AlbumDirectory other = (AlbumDirectory) o;
        return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        return 31 * result + (name == null ? 0 : name.hashCode());
    }
}
