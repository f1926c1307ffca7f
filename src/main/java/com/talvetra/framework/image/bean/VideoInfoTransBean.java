/*
 * Carries a video's editing and publishing state between screens as a Parcelable. applyFrom fills
 * it from a MediaPublishParams and derives duration and flags along the way. The Parcel
 * constructor and writeToParcel move every field except extraFlag across a parcel in one fixed
 * order.
 */
package com.talvetra.framework.image.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoInfoTransBean implements Parcelable {

    public boolean extraFlag;
    /**
     * applyFrom never touches sourceType, so -1 stays unless the field is set directly.
     */
    public int sourceType = -1;

    public String videoPath;               // 原视频路径
    public String outputPath;
    public String thumbPath;
    public boolean longVideo;
    public int resolution;
    public long duration;
    public long startTime;
    public long endTime;
    public long offset;
    public int bitrate;
    public String title;
    public String description;
    public String tag;
    public boolean hasMusic;
    /**
     * These defaults match MediaPublishParams, and applyFrom overwrites them with the params'
     * values.
     */
    public boolean enableCover = true;
    public boolean enableFilter = true;
    public boolean fromAlbum = false;
    public boolean enableBeauty = false;
    public String musicId = null;
    public boolean enableTrim = true;
    public String filterName;
    public int filterId;
    public int themeId;
    public int faceId;
    public int classId;

    public int rotation = 0; // 旋转角度
    public String topicName; // 话题
    public Bundle extras;
    public int flags;
    public boolean autoSave;
    public int speedMode; // 当前速度模式
    public int cutMode = 9;    // 截取模式
    public List<Photo> photos;

    public String momentId;
    public String topicId;
    public RecommendInfo recommend;
    public String extraJson;

    public VideoInfoTransBean() {
    }

    /**
     * Copies by reference: photos, extras and recommend end up shared with the params object
     * rather than duplicated.
     */
    public void applyFrom(MediaPublishParams p) {
        outputPath = p.thumbPath;
        thumbPath = p.coverPath;
        startTime = p.getStartTime();
        endTime = p.getEndTime();
        // Start and end both default to -1 in the params, so with neither set this is -1. With
        // start 5000 and end 15000 it is 10000.
        duration = startTime < 0 ? endTime : endTime - startTime;
        // -1 from the params stays -1 when no offset was set.
        offset = p.offsetMs;
        title = p.title;
        enableCover = p.enableCover;
        enableFilter = p.enableFilter;
        fromAlbum = p.fromAlbum;
        enableBeauty = p.enableBeauty;
        enableTrim = p.enableTrim;
        topicName = p.outputPath;
        extras = p.extras;
        filterName = p.videoUrl;
        rotation = p.speedMode;
        musicId = p.musicId;
        topicId = p.coverTag;
        recommend = p.recommend;

        // Mode is taken as flags when any of its low three bits is set. Mode 2 gives 2 & 7 = 2, so
        // flags becomes 2. Mode 0 from the album gives MODE_ONE, 1. Mode 8 gives 8 & 7 = 0 and
        // falls to the album check. Mode 0 not from the album leaves flags unchanged.
        if ((p.mode & 7) != 0) {
            flags = p.mode;
        } else if (p.fromAlbum) {
            flags = MediaPublishParams.MODE_ONE;
        }

        cutMode = p.cutMode;
        autoSave = p.selectable;
        speedMode = p.maxCount;
        photos = p.photos;
        momentId = p.pathTag;
        extraJson = p.extraJson;
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field must sit at the same
     * position in both, or every later value is misread.
     */
    protected VideoInfoTransBean(Parcel in) {
        sourceType = in.readInt();
        videoPath = in.readString();
        outputPath = in.readString();
        thumbPath = in.readString();
        longVideo = in.readByte() != 0;
        resolution = in.readInt();
        duration = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        offset = in.readLong();
        bitrate = in.readInt();
        title = in.readString();
        description = in.readString();
        tag = in.readString();
        hasMusic = in.readByte() != 0;
        enableCover = in.readByte() != 0;
        enableFilter = in.readByte() != 0;
        fromAlbum = in.readByte() != 0;
        enableBeauty = in.readByte() != 0;
        musicId = in.readString();
        enableTrim = in.readByte() != 0;
        filterName = in.readString();
        filterId = in.readInt();
        themeId = in.readInt();
        faceId = in.readInt();
        classId = in.readInt();
        rotation = in.readInt();
        topicName = in.readString();
        extras = in.readBundle();
        flags = in.readInt();
        autoSave = in.readByte() != 0;
        speedMode = in.readInt();
        cutMode = in.readInt();
        // Rebuilt with Photo.CREATOR; a list written as null comes back null.
        photos = in.createTypedArrayList(Photo.CREATOR);

        momentId = in.readString();
        topicId = in.readString();
        // The RecommendInfo class loader is needed to find its CREATOR; a null recommend reads
        // back as null.
        recommend = in.readParcelable(RecommendInfo.class.getClassLoader());
        extraJson = in.readString();
    }

    /**
     * Lets the framework rebuild instances from a parcel through the Parcel constructor; newArray
     * makes typed arrays of the requested size.
     */
    public static final Creator<VideoInfoTransBean> CREATOR = new Creator<VideoInfoTransBean>() {
        @Override
        public VideoInfoTransBean createFromParcel(Parcel in) {
            return new VideoInfoTransBean(in);
        }

        @Override
        public VideoInfoTransBean[] newArray(int size) {
            return new VideoInfoTransBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(sourceType);
        dest.writeString(videoPath);
        dest.writeString(outputPath);
        dest.writeString(thumbPath);
        // Booleans travel as single bytes, 1 or 0, and are read back with nonzero meaning true.
        dest.writeByte(longVideo ? (byte) 1 : (byte) 0);
        dest.writeInt(resolution);
        dest.writeLong(duration);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(offset);
        dest.writeInt(bitrate);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(tag);
        dest.writeByte(hasMusic ? (byte) 1 : (byte) 0);
        dest.writeByte(enableCover ? (byte) 1 : (byte) 0);
        dest.writeByte(enableFilter ? (byte) 1 : (byte) 0);
        dest.writeByte(fromAlbum ? (byte) 1 : (byte) 0);
        dest.writeByte(enableBeauty ? (byte) 1 : (byte) 0);
        dest.writeString(musicId);
        dest.writeByte(enableTrim ? (byte) 1 : (byte) 0);
        dest.writeString(filterName);
        dest.writeInt(filterId);
        dest.writeInt(themeId);
        dest.writeInt(faceId);
        dest.writeInt(classId);
        dest.writeInt(rotation);
        dest.writeString(topicName);
        dest.writeBundle(extras);
        dest.writeInt(flags);
        dest.writeByte(autoSave ? (byte) 1 : (byte) 0);
        dest.writeInt(speedMode);
        dest.writeInt(cutMode);
        dest.writeTypedList(photos);
        dest.writeString(momentId);
        dest.writeString(topicId);
        // Flag 0 passes no write options to RecommendInfo.writeToParcel.
        dest.writeParcelable(recommend, 0);
        dest.writeString(extraJson);
    }
}
