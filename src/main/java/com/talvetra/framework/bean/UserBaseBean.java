/*
 * Holds one user's profile fields and passes them between Android components as a Parcelable,
 * while its Serializable parent also lets it go through Java serialization. The Parcel constructor
 * and writeToParcel work as a pair: both handle the same seventeen fields in one fixed order,
 * which is not the declaration order, so the two must always change together. Apart from plain
 * getters and setters, there are two derived reads: getPhotoUrl passes headPhoto through a helper,
 * and isUnSignUp tests wowoId.
 */
package com.talvetra.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;

public class UserBaseBean extends WowoBaseBean implements Parcelable {
    /**
     * Named codes for userType. setUserType and the Parcel constructor accept any int, so nothing
     * in this class limits userType to these five values.
     */
    public static final int USER_TYPE_NORMAL = 0;
    public static final int USER_TYPE_STAR = 1;
    public static final int USER_TYPE_POLITICS = 2;
    public static final int USER_TYPE_WECHAT = 3;
    public static final int USER_TYPE_TEM = 4;

    public String personId;
    public String nickName;
    public String headPhoto;
    public String wowoId;
    public String countryCode;
    public long mobile;
    public String deviceId;
    public int gender;
    public String signature;
    public long updateTime;
    public String remarkName;
    public int age;
    public int likeCount;
    public int userType;
    public String musicUrl;
    public String moodId;
    public String userEncryptId;

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with nickName rather
     * than the first declared field. A Parcel carries no field names, so reading out of order
     * would put values into the wrong fields, or read a long as an int and shift every later
     * value.
     */
    protected UserBaseBean(Parcel in) {
        nickName = in.readString();
        countryCode = in.readString();
        mobile = in.readLong();
        gender = in.readInt();
        wowoId = in.readString();
        personId = in.readString();
        deviceId = in.readString();
        headPhoto = in.readString();
        signature = in.readString();
        remarkName = in.readString();
        updateTime = in.readLong();
        age = in.readInt();
        likeCount = in.readInt();
        userType = in.readInt();
        musicUrl = in.readString();
        moodId = in.readString();
        userEncryptId = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array of
     * the requested size, filled with nulls.
     */
    public static final Creator<UserBaseBean> CREATOR = new Creator<UserBaseBean>() {
        @Override
        public UserBaseBean createFromParcel(Parcel in) {
            return new UserBaseBean(in);
        }

        @Override
        public UserBaseBean[] newArray(int size) {
            return new UserBaseBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seventeen fields in the order the Parcel constructor reads them. Null strings are
     * written as null and come back as null. flags goes unused because no nested Parcelables are
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(countryCode);
        dest.writeLong(mobile);
        dest.writeInt(gender);
        dest.writeString(wowoId);
        dest.writeString(personId);
        dest.writeString(deviceId);
        dest.writeString(headPhoto);
        dest.writeString(signature);
        dest.writeString(remarkName);
        dest.writeLong(updateTime);
        dest.writeInt(age);
        dest.writeInt(likeCount);
        dest.writeInt(userType);
        dest.writeString(musicUrl);
        dest.writeString(moodId);
        dest.writeString(userEncryptId);
    }

    /**
     * Leaves every string null and every number 0, so userType starts as USER_TYPE_NORMAL and
     * isUnSignUp starts out true.
     */
    public UserBaseBean() {
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setWowoId(String wowoId) {
        this.wowoId = wowoId;
    }

    public String getWowoId() {
        return wowoId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns a URL that WowoUtils.toSmallImageUrl derives from headPhoto, not headPhoto itself;
     * getHeadPhoto gives the stored value.
     */
    public String getPhotoUrl() {
        return WowoUtils.toSmallImageUrl(headPhoto);
    }

    public String getRemarkName() {
        return this.remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * True when wowoId is null or the empty string, as it is right after the no-argument
     * constructor. Any non-empty wowoId gives false, even one made only of spaces, because
     * TextUtils.isEmpty does not trim.
     */
    public boolean isUnSignUp() {
        return TextUtils.isEmpty(wowoId);
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return this.userType;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMoodId() {
        return moodId;
    }

    public void setMoodId(String moodId) {
        this.moodId = moodId;
    }

    public String getUserEncryptId() {
        return userEncryptId;
    }

    public void setUserEncryptId(String userEncryptId) {
        this.userEncryptId = userEncryptId;
    }
}
