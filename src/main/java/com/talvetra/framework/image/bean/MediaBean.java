/*
 * Describes one media file by id and path, with size, date added, MIME type and an optional
 * in-memory thumbnail bitmap. Everything but id and path is filled through setters after
 * construction, and isVideo classifies the item from the MIME type alone.
 */
package com.talvetra.framework.image.bean;

import android.graphics.Bitmap;

import com.talvetra.wwutil.DigestUtils;

public class MediaBean {
    public static final String MIME_TYPE_MP4 = "video/mp4";

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    private Bitmap thumbnail;

    private int id;
    private String path;
    private int size;
    private long dateAdded;
    private String mimeType;

    public MediaBean(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        // Only the exact type video/mp4 counts; a null, empty or other type such as video/webm
        // gives false.
        return !DigestUtils.isEmpty(mimeType) && MIME_TYPE_MP4.equals(mimeType);
    }

    @Override
    public String toString() {
        // The thumbnail bitmap is left out of the text form.
        return "MediaBean{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", dateAdded=" + dateAdded +
                ", mime_type='" + mimeType + '\'' +
                '}';
    }

    /**
     * Returns the same MP4 type that isVideo tests for.
     */
    public static String defaultMimeType() {
        return MIME_TYPE_MP4;
    }
}
