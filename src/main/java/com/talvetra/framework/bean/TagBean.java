package com.talvetra.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One note ("tag") someone wrote about a user, with its likes and replies. showType 0 is a plain
 * note; other values are notes the server shows in a special style with showMessage.
 */
public class TagBean extends WowoBaseBean implements Parcelable {

    public String tagId;
    public String content;
    public String targetWowoId;
    public WowoUserBean writeUserInfo;
    public long likeCount;
    public List<WowoUserBean> likeUser;
    public boolean isLike;
    public int showType;
    public String showMessage;
    public String tagShareLink;
    public List<CommentBean> comments;
    public int index;

    public TagBean() {
    }

    public String getTagId() {
        return tagId;
    }

    public String getContent() {
        return content;
    }

    public String getTargetWowoId() {
        return targetWowoId;
    }

    public WowoUserBean getWriteUserInfo() {
        return writeUserInfo;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public List<WowoUserBean> getLikeUser() {
        return likeUser;
    }

    public int getShowType() {
        return showType;
    }

    public String getShowMessage() {
        return showMessage;
    }

    /**
     * True for a plain note (showType 0).
     */
    public boolean getShowTypeisNoamal() {
        return showType == 0;
    }

    protected TagBean(Parcel in) {
        tagId = in.readString();
        content = in.readString();
        targetWowoId = in.readString();
        writeUserInfo = in.readParcelable(WowoUserBean.class.getClassLoader());
        likeCount = in.readLong();
        likeUser = in.createTypedArrayList(WowoUserBean.CREATOR);
        isLike = in.readByte() != 0;
        showType = in.readInt();
        showMessage = in.readString();
        tagShareLink = in.readString();
        comments = new ArrayList<>();
        in.readList(comments, CommentBean.class.getClassLoader());
        index = in.readInt();
    }

    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel in) {
            return new TagBean(in);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(content);
        dest.writeString(targetWowoId);
        dest.writeParcelable(writeUserInfo, flags);
        dest.writeLong(likeCount);
        dest.writeTypedList(likeUser);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeInt(showType);
        dest.writeString(showMessage);
        dest.writeString(tagShareLink);
        dest.writeList(comments);
        dest.writeInt(index);
    }
}
