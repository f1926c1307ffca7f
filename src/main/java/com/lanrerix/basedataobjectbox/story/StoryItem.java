/*
 * Describes one story entry: an optional video, an optional image, two int counters, two
 * timestamps as longs and four strings of author and id data, parcelled so the entry can pass
 * between Android components. writeToParcel flattens the ten fields in a fixed order. The
 * protected Parcel constructor, reached through CREATOR, reads them back in exactly that order, so
 * both lists must change together. The nested video and image are written by their own Parcelable
 * code and restored with their class loaders.
 */
package com.lanrerix.basedataobjectbox.story;

import android.os.Parcel;
import android.os.Parcelable;

public class StoryItem implements Parcelable {
    private StoryVideoItem video;
    private StoryImageItem pic;
    private int hit;
    private int type;
    private String authorNickName;
    private String vId;
    private long pubTime;
    private long expireTime;
    private String authorHeadPhoto;
    private String authorWowoid;

    /**
     * Reads the same field as getVideo; both getter and setter pairs work on video.
     */
    public StoryVideoItem getStoryVideoItem() {
        return video;
    }

    public void setStoryVideoItem(StoryVideoItem storyVideoItem) {
        this.video = storyVideoItem;
    }

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public void setAuthorNickName(String authorNickName) {
        this.authorNickName = authorNickName;
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public StoryVideoItem getVideo() {
        return video;
    }

    public void setVideo(StoryVideoItem video) {
        this.video = video;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public StoryImageItem getPic() {
        return pic;
    }

    public void setPic(StoryImageItem pic) {
        this.pic = pic;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getAuthorHeadPhoto() {
        return authorHeadPhoto;
    }

    public void setAuthorHeadPhoto(String authorHeadPhoto) {
        this.authorHeadPhoto = authorHeadPhoto;
    }

    public String getAuthorWowoid() {
        return authorWowoid;
    }

    public void setAuthorWowoid(String authorWowoid) {
        this.authorWowoid = authorWowoid;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class before its data, so a null video or
        // pic is written as a null marker and read back as null.
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.pic, flags);
        dest.writeInt(this.hit);
        dest.writeInt(this.type);
        dest.writeString(this.authorNickName);
        dest.writeString(this.vId);
        dest.writeLong(this.pubTime);
        dest.writeLong(this.expireTime);
        dest.writeString(this.authorHeadPhoto);
        dest.writeString(this.authorWowoid);
    }

    public StoryItem() {
    }

    protected StoryItem(Parcel in) {
        // Each nested item is read with its own class loader so the Parcel can find its CREATOR;
        // the order must match writeToParcel: video, pic, two ints, two strings, two longs, two
        // strings.
        this.video = in.readParcelable(StoryVideoItem.class.getClassLoader());
        this.pic = in.readParcelable(StoryImageItem.class.getClassLoader());
        this.hit = in.readInt();
        this.type = in.readInt();
        this.authorNickName = in.readString();
        this.vId = in.readString();
        this.pubTime = in.readLong();
        this.expireTime = in.readLong();
        this.authorHeadPhoto = in.readString();
        this.authorWowoid = in.readString();
    }

    public static final Parcelable.Creator<StoryItem> CREATOR = new Parcelable.Creator<StoryItem>() {
        @Override
        public StoryItem createFromParcel(Parcel source) {
            return new StoryItem(source);
        }

        @Override
        public StoryItem[] newArray(int size) {
            return new StoryItem[size];
        }
    };
}
