/*
 * Splits one user into a base profile and an extension of counts and flags, and parcels both as
 * nested Parcelables. writeToParcel writes base and then ext, and the Parcel constructor reads
 * them back in that order. Either part may be null and stays null after the trip. ExtBean uses the
 * same pairing of its own constructor and writeToParcel over thirteen fields.
 */
package com.talvetra.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WowoUserBean extends WowoBaseBean implements Parcelable {

    public UserBaseBean base;
    public ExtBean ext;

    public WowoUserBean() {
    }

    protected WowoUserBean(Parcel in) {
        // The class loader is needed so readParcelable can load the class named in the Parcel:
        // UserBaseBean here, and ExtBean on the next line.
        base = in.readParcelable(WowoUserBean.class.getClassLoader());
        ext = in.readParcelable(WowoUserBean.class.getClassLoader());
    }

    public static final Creator<WowoUserBean> CREATOR = new Creator<WowoUserBean>() {
        @Override
        public WowoUserBean createFromParcel(Parcel in) {
            return new WowoUserBean(in);
        }

        @Override
        public WowoUserBean[] newArray(int size) {
            return new WowoUserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(base, flags);
        dest.writeParcelable(ext, flags);
    }

    /**
     * A nested static class with its own Parcelable pairing. Its fields have no range checks, so
     * int flags such as isReg hold whatever ints are set or parcelled.
     */
    public static class ExtBean implements Parcelable {

        public long likeCount;
        public long followCount;
        public long photoCount;
        public long tagCount;
        public int isReg;
        public int isBlacked;
        public double score;
        public int isMyFriend;
        public int haveLike;
        public long likeTime;
        public int similarity;
        public int likeAccountNum;
        public long scanTime;

        public ExtBean() {
        }

        /**
         * Reads in writeToParcel's order. That order starts with tagCount and takes the four
         * counts in the reverse of their declaration order. Keeping the two orders matched is what
         * keeps each long in its own field.
         */
        protected ExtBean(Parcel in) {
            tagCount = in.readLong();
            photoCount = in.readLong();
            followCount = in.readLong();
            likeCount = in.readLong();
            isReg = in.readInt();
            isBlacked = in.readInt();
            score = in.readDouble();
            isMyFriend = in.readInt();
            haveLike = in.readInt();
            likeTime = in.readLong();
            similarity = in.readInt();
            likeAccountNum = in.readInt();
            scanTime = in.readLong();
        }

        public static final Creator<ExtBean> CREATOR = new Creator<ExtBean>() {
            @Override
            public ExtBean createFromParcel(Parcel in) {
                return new ExtBean(in);
            }

            @Override
            public ExtBean[] newArray(int size) {
                return new ExtBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(tagCount);
            dest.writeLong(photoCount);
            dest.writeLong(followCount);
            dest.writeLong(likeCount);
            dest.writeInt(isReg);
            dest.writeInt(isBlacked);
            dest.writeDouble(score);
            dest.writeInt(isMyFriend);
            dest.writeInt(haveLike);
            dest.writeLong(likeTime);
            dest.writeInt(similarity);
            dest.writeInt(likeAccountNum);
            dest.writeLong(scanTime);
        }

    }
}
