/*
 * Parcelable title, URL and selected flag, with copy producing a field-for-field duplicate.
 */
package com.talvetra.framework.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.mdlog.MDLog;

public class RecommendInfo implements Parcelable, Cloneable {

    public String title;
    public String url;
    public boolean selected;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Uses Object.clone, a shallow copy that shares the String references. If that throws, the
     * error is logged and the three fields are copied by hand instead, so the result is never
     * null.
     */
    public RecommendInfo copy() {
        RecommendInfo info = null;
        try {
            info = (RecommendInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            MDLog.printErrStackTrace("for==test====", e);
        }

        if (info == null) {
            info = new RecommendInfo();
            info.url = this.url;
            info.title = this.title;
            info.selected = this.selected;
        }
        return info;
    }


    public RecommendInfo() {
    }


    /**
     * Reads title, url, then selected as one byte, nonzero meaning true; this order must match
     * writeToParcel.
     */
    protected RecommendInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }
}
