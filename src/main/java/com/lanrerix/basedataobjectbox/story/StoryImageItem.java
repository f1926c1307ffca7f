/*
 * Holds three strings for one story image: oriUrl, zipUrl and poster. It moves them through an
 * Android Parcel. writeToParcel writes the three in that order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order; a null string survives the round
 * trip as null.
 */
package com.lanrerix.basedataobjectbox.story;

import android.os.Parcel;
import android.os.Parcelable;

public class StoryImageItem implements Parcelable {
    public String oriUrl;
    public String zipUrl;
    public String poster;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oriUrl);
        dest.writeString(this.zipUrl);
        dest.writeString(this.poster);
    }

    public StoryImageItem() {
    }

    /**
     * Reads must mirror the write order exactly, so a new field has to go at the same position in
     * both methods.
     */
    protected StoryImageItem(Parcel in) {
        this.oriUrl = in.readString();
        this.zipUrl = in.readString();
        this.poster = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StoryImageItem> CREATOR = new Parcelable.Creator<StoryImageItem>() {
        @Override
        public StoryImageItem createFromParcel(Parcel source) {
            return new StoryImageItem(source);
        }

        @Override
        public StoryImageItem[] newArray(int size) {
            return new StoryImageItem[size];
        }
    };
}
