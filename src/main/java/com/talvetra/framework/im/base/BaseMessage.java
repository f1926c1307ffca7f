/*
 * A parcelable, serializable chat message record with public fields for delivery state, target,
 * content type, two extras and a deleted flag. Type, status and direction codes are int constants.
 * writeToParcel and readFromParcel must handle the fields in the same order, and CREATOR uses the
 * parcel constructor to rebuild a message. The pooling hooks, onBorrow and onReturn, and the
 * timestamp hooks are all empty, so pooled objects are not reset and no time is stored.
 */
package com.talvetra.framework.im.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.PoolableObject;

public class BaseMessage
        implements Parcelable, PoolableObject, Serializable, Cloneable {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_FILE = 5;
    public static final int TYPE_LOCATION = 6;
    public static final int TYPE_STICKER = 7;
    public static final int TYPE_SHARE = 8;
    public static final int TYPE_CARD = 9;
    public static final int TYPE_GIFT = 10;
    public static final int TYPE_NOTICE = 11;
    public static final int TYPE_RECALL = 13;
    public static final int TYPE_TIP = 14;
    public static final int TYPE_SYSTEM = 15;

    public static final int STATUS_SENDING = 0;
    public static final int STATUS_SENT = 1;

    public static final int DIRECTION_IN = 1;
    public static final int DIRECTION_OUT = 2;
    public static final int DIRECTION_SYSTEM = 3;

    /**
     * Lets Android rebuild a message from a Parcel through the protected constructor, which reads
     * fields in writeToParcel's order.
     */
    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        public BaseMessage createFromParcel(Parcel parcel) {
            return new BaseMessage(parcel);
        }

        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };


    public String msgId;

    /**
     * A new message starts with sendStatus STATUS_SENDING (0), while readStatus and deliveryStatus
     * start at STATUS_SENT (1).
     */
    public int sendStatus = STATUS_SENDING;
    public int readStatus = STATUS_SENT;
    public int deliveryStatus = STATUS_SENT;
    public String errorMessage = null;

    public String targetId;

    public int contentType;

    /**
     * 1 for a two-person chat; not parcelled.
     */
    public int chatType;

    public String extra1;
    public String extra2;

    /**
     * Crosses the parcel as an int because Parcel is written here with writeInt rather than a
     * boolean.
     */
    public boolean deleted = false;

    public String content;

    public BaseMessage() {
    }

    /**
     * Used by CREATOR; it reads fields in the exact order writeToParcel wrote them.
     */
    protected BaseMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    public BaseMessage(boolean deleted) {
        this();
        this.deleted = deleted;
    }

    /**
     * Sets only content. Every other field keeps its field default, for example sendStatus
     * STATUS_SENDING.
     */
    public BaseMessage(String javaMessage) {
        this();
        content = javaMessage;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten fields: three statuses, targetId, contentType, extra1, extra2, errorMessage,
     * deleted, content, msgId. Adding or reordering a field here requires the same change in
     * readFromParcel, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(sendStatus);
        parcel.writeInt(readStatus);
        parcel.writeInt(deliveryStatus);

        parcel.writeString(targetId);

        parcel.writeInt(contentType);

        parcel.writeString(extra1);
        parcel.writeString(extra2);
        parcel.writeString(errorMessage);
        // Encoded as 1 or 0. The reader treats only 1 as true, so any other int reads back as
        // false.
        parcel.writeInt(deleted ? 1 : 0);
        parcel.writeString(content);
        parcel.writeString(msgId);
    }

    public void readFromParcel(Parcel parcel) {
        sendStatus = parcel.readInt();
        readStatus = parcel.readInt();
        deliveryStatus = parcel.readInt();

        targetId = parcel.readString();

        contentType = parcel.readInt();

        extra1 = parcel.readString();
        extra2 = parcel.readString();

        errorMessage = parcel.readString();

        deleted = (parcel.readInt() == 1);

        content = parcel.readString();

        msgId = parcel.readString();
    }

    /**
     * Always returns 0, since no timestamp field exists.
     */
    @Override
    public long getTimestamp() {

        return 0;
    }

    /**
     * Discards the value, so a later getTimestamp still returns 0.
     */
    @Override
    public void setTimestamp(long currentTimeMillis) {

    }

    /**
     * No fields are reset when a pooled instance is borrowed or returned, so it keeps the previous
     * message's data.
     */
    @Override
    public void onBorrow() {

    }

    @Override
    public void onReturn() {
        // empty
    }
}
