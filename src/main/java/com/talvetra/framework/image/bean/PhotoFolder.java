/*
 * Album folder grouping photos, equal to another folder by name and cover path alone; id,
 * timestamp and the photo list play no part. getPhotoPaths flattens the photos into a fresh list
 * of their paths.
 */
package com.talvetra.framework.image.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class PhotoFolder {
    private String name;
    private String id;
    private String cover;
    private long timestamp;

    private ArrayList<Photo> photos = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PhotoFolder)) {
            return false;
        }

        PhotoFolder other = (PhotoFolder) o;

        if (!TextUtils.equals(name, other.name)) {
            return false;
        }
        if (!TextUtils.equals(cover, other.cover)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + cover.hashCode();
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photo) {
        this.photos = photo;
    }

    public ArrayList<String> getPhotoPaths() {
        // The list is presized to the photo count and keeps photo order; an empty folder yields an
        // empty list.
        ArrayList<String> paths = new ArrayList<String>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.path);
        }
        return paths;
    }
}
