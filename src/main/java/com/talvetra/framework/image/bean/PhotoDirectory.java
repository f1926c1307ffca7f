package com.talvetra.framework.image.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One image bucket of the media store. Directories with the same bucket id are equal, which is
 * how rows are grouped into their bucket.
 */
public class PhotoDirectory {

    private String id;
    private String buckedId;
    private String name;
    private String coverPath;
    private long dateAdded;
    private List<Photo> photos = new ArrayList<>();
    private List<Video> videos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * The paths of the photos, in order.
     */
    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.path);
        }
        return paths;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoDirectory)) {
            return false;
        }
        return TextUtils.equals(id, ((PhotoDirectory) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
