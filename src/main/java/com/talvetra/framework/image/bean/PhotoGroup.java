/*
 * Photo group keyed by name and id, whose cover can be derived from its first photo by
 * updateCover.
 */
package com.talvetra.framework.image.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class PhotoGroup {
    private String name;
    private String id;
    private String cover;
    private long timestamp;
    private ArrayList<Photo> photos = new ArrayList<>();

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PhotoGroup)) {
            return false;
        } else {
            PhotoGroup p = (PhotoGroup) o;
            return !TextUtils.equals(name, p.name) || !TextUtils.equals(id, p.id) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + id.hashCode();
        return result;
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
        return this.photos;
    }

    public void setPhotos(ArrayList<Photo> photo) {
        this.photos = photo;
    }

    /**
     * With a null or empty list the cover is left as it is. Otherwise the first photo's thumbnail
     * path is used, falling back to its full path when the thumbnail path is null or empty.
     */
    public void updateCover() {
        if (this.photos != null && this.photos.size() > 0) {
            Photo photo = (Photo) this.photos.get(0);
            this.cover = TextUtils.isEmpty(photo.thumbPath) ? photo.path : photo.thumbPath;
        }

    }
}
