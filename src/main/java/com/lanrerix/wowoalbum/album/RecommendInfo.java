/*
 * Holds a recommendation's title, subtitle and selected flag, and can be copied or sent through a
 * Parcel.
 */
package com.lanrerix.wowoalbum.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.mdlog.MDLog;

public class RecommendInfo implements Parcelable,Cloneable {
    public String title;
    public String subtitle;
    public boolean selected;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which catches CloneNotSupportedException itself, so this override
        // never propagates it.
        return copy();
    }


    /**
     * Returns a shallow clone; since the fields are two immutable Strings and a boolean, the copy
     * is fully independent. The manual field copy runs only if clone failed and left the result
     * null.
     */
    public RecommendInfo copy() {

        RecommendInfo varRecommendInfo = null;
        try {
            // 直接调用超类Object的clone()方法
            varRecommendInfo = (RecommendInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            MDLog.printErrStackTrace("for==test====",e);
        }
        if (varRecommendInfo == null) {
            varRecommendInfo = new RecommendInfo();
            varRecommendInfo.subtitle = subtitle;
            varRecommendInfo.title = title;
            varRecommendInfo.selected = selected;
        }
        return varRecommendInfo;
    }

    public RecommendInfo() {
    }

    protected RecommendInfo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        // selected travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel source) {
            return new RecommendInfo(source);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };
}
