package com.lanrerix.basedataobjectbox.story;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one story video's URL, the video counterpart of StoryImageItem.
 */
public class StoryVideoItem implements Parcelable {
    private String vUrl;

    public String getvUrl() {
        return vUrl;
    }

    public void setvUrl(String vUrl) {
        this.vUrl = vUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vUrl);
    }

    public StoryVideoItem() {
    }

    protected StoryVideoItem(Parcel in) {
        this.vUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StoryVideoItem> CREATOR = new Parcelable.Creator<StoryVideoItem>() {
        @Override
        public StoryVideoItem createFromParcel(Parcel source) {
            return new StoryVideoItem(source);
        }

        @Override
        public StoryVideoItem[] newArray(int size) {
            return new StoryVideoItem[size];
        }
    };
}
