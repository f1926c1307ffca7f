/*
 * Bundles a user with its tags, story items, two scores, a share link and a selection flag, and
 * carries them all as a Parcelable. The user is written as a nested Parcelable and tags and story
 * as typed lists. The null checks let callers read the user's wowoId without guarding against a
 * missing user or base record.
 */
package com.talvetra.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.basedataobjectbox.story.StoryItem;

import java.util.List;

public class UserTagBean extends WowoBaseBean implements Parcelable {

    public double score;
    public double API_SCORE;
    public WowoUserBean user;
    public List<TagBean> tags;
    public List<StoryItem> story;
    public boolean selecte;
    public String shareLink;

    protected UserTagBean(Parcel in) {
        score = in.readDouble();
        API_SCORE = in.readDouble();
        // The class loader lets readParcelable find the class of the nested user object. A null
        // user written by writeParcelable is read back as null.
        user = in.readParcelable(UserTagBean.class.getClassLoader());
        // A list that writeTypedList wrote as null comes back null here, not empty.
        tags = in.createTypedArrayList(TagBean.CREATOR);
        story = in.createTypedArrayList(StoryItem.CREATOR);
        selecte = in.readByte() != 0;
        shareLink = in.readString();
    }

    public static final Creator<UserTagBean> CREATOR = new Creator<UserTagBean>() {
        @Override
        public UserTagBean createFromParcel(Parcel in) {
            return new UserTagBean(in);
        }

        @Override
        public UserTagBean[] newArray(int size) {
            return new UserTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(score);
        dest.writeDouble(API_SCORE);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(tags);
        dest.writeTypedList(story);
        // selecte travels as one byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (selecte ? 1 : 0));
        dest.writeString(shareLink);
    }

    public UserTagBean() {
    }

    public boolean baseUserIsNull() {
        return user == null || user.base == null;
    }

    public boolean extUserIsNull() {
        return user == null || user.ext == null;
    }

    public String getWowoId() {
        if (baseUserIsNull()) return "";
        return user.base.getWowoId();
    }

}
