/*
 * Serializable video album that groups Video entries under a bucket and is identified by its cover
 * and bucket strings. The count field is set separately and is not derived from the list, while
 * getVideoCount reads the list size directly.
 */
package com.talvetra.framework.image.bean;

import android.provider.MediaStore;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoFolder implements Serializable {
    private int id;
    private int count;
    private String cover;
    private String name;
    private String bucket;
    private long dateAdded;
    private ArrayList<Video> videos = new ArrayList<Video>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof VideoFolder)
                || !cover.equals(((VideoFolder) o).cover)) {
            return false;
        }
        return bucket.equals(((VideoFolder) o).bucket);
    }

    @Override
    public int hashCode() {
        int result = cover.hashCode();
        result = 31 * result + bucket.hashCode();
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public ArrayList<String> getVideoPaths() {
        // Fresh list sized to the video count, in list order; an empty folder gives an empty list.
        ArrayList<String> paths = new ArrayList<String>(videos.size());
        for (Video video : videos) {
            paths.add(video.path);
        }
        return paths;
    }

    /**
     * Can differ from getCount, which returns whatever setCount stored.
     */
    public int getVideoCount() {
        return videos.size();
    }

    /**
     * Appends id to the external video content URI. For example, id 12 gives a URI ending in
     * /12.
     */
    public String getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + this.id;
    }
}
