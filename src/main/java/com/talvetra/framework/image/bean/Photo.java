package com.talvetra.framework.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image or video row of the media store, with the selection and editing state the album and
 * chat pickers keep on it. type is 1 for an image and 2 for a video.
 */
public class Photo implements Parcelable {

    public static final String MIME_TYPE_GIF = "image/gif";
    public static final String MIME_TYPE_MP4 = "video/mp4";

    public long id;
    public String path;
    public String thumbPath;
    public String tempPath;
    public String editPath;
    public String sourcePath;
    public String alternatePath;
    public String longThumbPath;
    public String mimeType;
    public String bucketId;
    public String bucketName;
    public long size;
    public long dateAdded;
    public long duration;
    public int width;
    public int height;
    public int type;
    public int mediaType;
    public int albumPosition;
    public int positionInAll;
    public int positionInSelect;
    public int selectIndex = -1;
    public int selectOrder;
    public long editStamp;
    public String editTag;
    public boolean isCheck;
    public boolean checked;
    public boolean selected;
    public boolean isSelected;
    public boolean isLong;
    public boolean longImage;
    public boolean extremeRatio;
    public boolean isLarge;
    public boolean isOriginal;
    public boolean original;
    public boolean origin;
    public boolean useAlternatePath;

    public Photo() {
    }

    public Photo(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void changeChecked(boolean checked) {
        this.isCheck = checked;
        this.checked = checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        this.isSelected = selected;
    }

    /**
     * Copies the media fields of another photo, keeping this one's selection state.
     */
    public void setPhoto(Photo other) {
        this.id = other.id;
        this.path = other.path;
        this.thumbPath = other.thumbPath;
        this.tempPath = other.tempPath;
        this.sourcePath = other.sourcePath;
        this.mimeType = other.mimeType;
        this.bucketId = other.bucketId;
        this.bucketName = other.bucketName;
        this.size = other.size;
        this.dateAdded = other.dateAdded;
        this.duration = other.duration;
        this.width = other.width;
        this.height = other.height;
        this.type = other.type;
        this.mediaType = other.mediaType;
        this.isLong = other.isLong;
        this.longImage = other.longImage;
    }

    /**
     * Takes over the editing and selection state of another entry for the same media.
     */
    public void updateFrom(Photo other) {
        this.editPath = other.editPath;
        this.tempPath = other.tempPath;
        this.editStamp = other.editStamp;
        this.editTag = other.editTag;
        this.selected = other.selected;
        this.isSelected = other.isSelected;
        this.isCheck = other.isCheck;
        this.selectOrder = other.selectOrder;
        this.original = other.original;
        this.isOriginal = other.isOriginal;
    }

    public static boolean isGif(String mimeType) {
        return MIME_TYPE_GIF.equalsIgnoreCase(mimeType);
    }

    public static boolean isGifMimeType(String mimeType) {
        return isGif(mimeType);
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isMp4(String mimeType) {
        return MIME_TYPE_MP4.equalsIgnoreCase(mimeType);
    }

    /**
     * An empty file (or one whose size is unknown) cannot be picked.
     */
    public static boolean isSelectionDisabled(long size) {
        return size <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeString(tempPath);
        dest.writeString(editPath);
        dest.writeString(sourcePath);
        dest.writeString(alternatePath);
        dest.writeString(longThumbPath);
        dest.writeString(mimeType);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(size);
        dest.writeLong(dateAdded);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(type);
        dest.writeInt(mediaType);
        dest.writeInt(albumPosition);
        dest.writeInt(positionInAll);
        dest.writeInt(positionInSelect);
        dest.writeInt(selectIndex);
        dest.writeInt(selectOrder);
        dest.writeLong(editStamp);
        dest.writeString(editTag);
        dest.writeBooleanArray(new boolean[]{isCheck, checked, selected, isSelected, isLong, longImage,
                extremeRatio, isLarge, isOriginal, original, origin, useAlternatePath});
    }

    protected Photo(Parcel in) {
        id = in.readLong();
        path = in.readString();
        thumbPath = in.readString();
        tempPath = in.readString();
        editPath = in.readString();
        sourcePath = in.readString();
        alternatePath = in.readString();
        longThumbPath = in.readString();
        mimeType = in.readString();
        bucketId = in.readString();
        bucketName = in.readString();
        size = in.readLong();
        dateAdded = in.readLong();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
        mediaType = in.readInt();
        albumPosition = in.readInt();
        positionInAll = in.readInt();
        positionInSelect = in.readInt();
        selectIndex = in.readInt();
        selectOrder = in.readInt();
        editStamp = in.readLong();
        editTag = in.readString();
        boolean[] flags = new boolean[12];
        in.readBooleanArray(flags);
        isCheck = flags[0];
        checked = flags[1];
        selected = flags[2];
        isSelected = flags[3];
        isLong = flags[4];
        longImage = flags[5];
        extremeRatio = flags[6];
        isLarge = flags[7];
        isOriginal = flags[8];
        original = flags[9];
        origin = flags[10];
        useAlternatePath = flags[11];
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
