/*
 * Holds one face match (name, probability and icon URL) and moves it across Android parcels.
 * writeToParcel and readFromParcel must use the same field order: string, double, string. CREATOR
 * rebuilds instances through the protected Parcel constructor, which hands off to readFromParcel.
 */
package com.talvetra.framework.im.main.face;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleFaceMessage implements Parcelable{
    public String faceName;
    public double probability;
    public String iconUrl;

    public SingleFaceMessage(String faceName, double probability, String iconUrl){
        this.faceName = faceName;
        this.probability = probability;
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // 写入数据
        dest.writeString(this.faceName);
        dest.writeDouble(this.probability);
        dest.writeString(this.iconUrl);
    }


    /**
     * Fields are overwritten in place, so reading in any other order than writeToParcel's would
     * mix up the values.
     */
    public void readFromParcel(Parcel dest) {
        this.faceName = dest.readString();
        this.probability = dest.readDouble();
        this.iconUrl = dest.readString();
    }

    public static final Parcelable.Creator<SingleFaceMessage> CREATOR = new Parcelable.Creator<SingleFaceMessage>() {

        @Override
        public SingleFaceMessage createFromParcel(Parcel p) {
            return new SingleFaceMessage(p);
        }

        @Override
        public SingleFaceMessage[] newArray(int size) {
            return new SingleFaceMessage[size];
        }
    };

    protected SingleFaceMessage(Parcel p) {
        this.readFromParcel(p);
    }
}
