package com.talvetra.framework.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the media store or one just recorded, with the meta data read from the file
 * (length in ms, size in bytes, frame rate, rotation) that decides whether it can be used as is
 * or must be compressed first.
 */
public class Video implements Parcelable {

    public long id;
    public String path;
    public long length;
    public long duration;
    public int size;
    public int width;
    public int height;
    public int rotate;
    public float frameRate;
    public int bitrate;
    public int avgBitrate;
    public boolean isChosenFromLocal;
    public boolean selected;
    /** Volume of the video's sound in the filter, 0 to 100. */
    public int volume;

    public Video() {
    }

    public Video(String path) {
        this.path = path;
    }

    public Video(long id, String path) {
        this.id = id;
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(length);
        dest.writeLong(duration);
        dest.writeInt(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(rotate);
        dest.writeFloat(frameRate);
        dest.writeInt(bitrate);
        dest.writeInt(avgBitrate);
        dest.writeByte((byte) (isChosenFromLocal ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(volume);
    }

    protected Video(Parcel in) {
        id = in.readLong();
        path = in.readString();
        length = in.readLong();
        duration = in.readLong();
        size = in.readInt();
        width = in.readInt();
        height = in.readInt();
        rotate = in.readInt();
        frameRate = in.readFloat();
        bitrate = in.readInt();
        avgBitrate = in.readInt();
        isChosenFromLocal = in.readByte() != 0;
        selected = in.readByte() != 0;
        volume = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
