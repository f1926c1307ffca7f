/*
 * Carries one picked media item between screens as a Parcelable: its file, trim window, crop
 * values, edit permissions and effect settings. copyFrom fills most fields from a MediaInfo and
 * leaves a few for callers to set directly. writeToParcel and the protected Parcel constructor
 * handle every field in the same order, so an added field must go into both at the same position.
 */
package com.lanrerix.wowoalbum.album;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.framework.image.bean.Photo;

import java.util.List;

public class VideoInfoTransBean implements Parcelable {
    /**
     * Defaults such as position -1, quality 9 and the true can-flags hold only for the no-arg
     * constructor; the Parcel constructor overwrites every field.
     */
    public int position = -1;
    public String videoPath;

    public String filePath;
    public String thumbPath;
    public boolean hasAudio;
    public int width;
    public long durationMs;
    public long startTimeMs;
    public long endTimeMs;
    public long fileSize;
    public int rotation;
    public String folder;

    public String title;
    public String description;
    public boolean isEdited;
    public boolean canCut = true;
    public boolean canTrim = true;
    public boolean isFromCamera = false;
    public boolean canFilter = false;
    public String musicName = null;
    public boolean canCrop = true;
    public String coverUrl;
    public int cropWidth;
    public int cropHeight;
    public int cropOffsetX;
    public int mode;
    public int beautyLevel = 0;
    public String filterName;
    public Bundle extras;
    public int mediaType;
    public boolean isMute;
    public int speedLevel;
    public int quality = 9;
    public List<Photo> photos;
    public String musicId;
    public String topicId;
    public RecommendInfo recommend;
    public String extraData;

    /**
     * Leaves position, videoPath, hasAudio, width, rotation, title, description, isEdited, the
     * three crop values and mode as they were. extras, photos and recommend are assigned by
     * reference, so this bean and mediaInfo then share those objects and a change through one is
     * seen by the other.
     */
    public void copyFrom(MediaInfo mediaInfo) {
        filePath = mediaInfo.filePath;
        thumbPath = mediaInfo.thumbPath;
        startTimeMs = mediaInfo.getStartTimeMs();
        endTimeMs = mediaInfo.getEndTimeMs();
        // This is end minus start. For example, start 2000 and end 9000
        // give 7000.
        durationMs = endTimeMs - startTimeMs;
        fileSize = mediaInfo.fileSize;
        folder = mediaInfo.folder;

        canCut = mediaInfo.canCut;
        canTrim = mediaInfo.canTrim;
        isFromCamera = mediaInfo.isFromCamera;
        canFilter = mediaInfo.canFilter;
        canCrop = mediaInfo.canCrop;
        filterName = mediaInfo.filterName;
        extras = mediaInfo.extras;
        coverUrl = mediaInfo.coverUrl;
        beautyLevel = mediaInfo.beautyLevel;
        musicName = mediaInfo.musicName;
        topicId = mediaInfo.topicId;
        recommend = mediaInfo.recommend;
        // low three bits carry the media type
        if ((mediaInfo.mediaType & 7) != 0) {
            mediaType = mediaInfo.mediaType;
        } else if (mediaInfo.isFromCamera) {
            mediaType = 1;
        }
        quality = mediaInfo.quality;
        isMute = mediaInfo.isMute;
        speedLevel = mediaInfo.speedLevel;
        photos = mediaInfo.photos;
        musicId = mediaInfo.musicId;
        extraData = mediaInfo.extraData;
    }

    public VideoInfoTransBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.videoPath);
        dest.writeString(this.filePath);
        dest.writeString(this.thumbPath);
        // Each boolean is written as one byte, 1 or 0, and read back as true when nonzero.
        dest.writeByte(this.hasAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeLong(this.durationMs);
        dest.writeLong(this.startTimeMs);
        dest.writeLong(this.endTimeMs);
        dest.writeLong(this.fileSize);
        dest.writeInt(this.rotation);
        dest.writeString(this.folder);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeByte(this.isEdited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canCut ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canTrim ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFromCamera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canFilter ? (byte) 1 : (byte) 0);
        dest.writeString(this.musicName);
        dest.writeByte(this.canCrop ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.cropWidth);
        dest.writeInt(this.cropHeight);
        dest.writeInt(this.cropOffsetX);
        dest.writeInt(this.mode);
        dest.writeInt(this.beautyLevel);
        dest.writeString(this.filterName);
        // A null extras Bundle is written as a null marker and read back as null.
        dest.writeBundle(this.extras);
        dest.writeInt(this.mediaType);
        dest.writeByte(isMute ? (byte) 1 : (byte) 0);
        dest.writeInt(speedLevel);
        dest.writeInt(quality);
        // A null photos list is written as a length of -1 and comes back as null; otherwise it is
        // rebuilt as a new ArrayList through Photo.CREATOR.
        dest.writeTypedList(photos);
        dest.writeString(musicId);
        dest.writeString(topicId);
        // recommend goes through RecommendInfo's own Parcelable code, and a null value round-trips
        // as null.
        dest.writeParcelable(recommend, 0);
        dest.writeString(extraData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly writeToParcel's order; any mismatch would shift every later value into the
     * wrong field.
     */
    protected VideoInfoTransBean(Parcel in) {
        this.position = in.readInt();
        this.videoPath = in.readString();
        this.filePath = in.readString();
        this.thumbPath = in.readString();
        this.hasAudio = in.readByte() != 0;
        this.width = in.readInt();
        this.durationMs = in.readLong();
        this.startTimeMs = in.readLong();
        this.endTimeMs = in.readLong();
        this.fileSize = in.readLong();
        this.rotation = in.readInt();
        this.folder = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.isEdited = in.readByte() != 0;
        this.canCut = in.readByte() != 0;
        this.canTrim = in.readByte() != 0;
        this.isFromCamera = in.readByte() != 0;
        this.canFilter = in.readByte() != 0;
        this.musicName = in.readString();
        this.canCrop = in.readByte() != 0;
        this.coverUrl = in.readString();
        this.cropWidth = in.readInt();
        this.cropHeight = in.readInt();
        this.cropOffsetX = in.readInt();
        this.mode = in.readInt();
        this.beautyLevel = in.readInt();
        this.filterName = in.readString();
        this.extras = in.readBundle();
        this.mediaType = in.readInt();
        this.isMute = in.readByte() != 0;
        this.speedLevel = in.readInt();
        this.quality = in.readInt();
        this.photos = in.createTypedArrayList(Photo.CREATOR);
        this.musicId = in.readString();
        this.topicId = in.readString();
        // Reading with RecommendInfo's class loader lets the Parcel locate its CREATOR.
        this.recommend = in.readParcelable(RecommendInfo.class.getClassLoader());
        this.extraData = in.readString();
    }

    public static final Creator<VideoInfoTransBean> CREATOR = new Creator<VideoInfoTransBean>() {
        @Override
        public VideoInfoTransBean createFromParcel(Parcel source) {
            return new VideoInfoTransBean(source);
        }

        @Override
        public VideoInfoTransBean[] newArray(int size) {
            return new VideoInfoTransBean[size];
        }
    };
}
