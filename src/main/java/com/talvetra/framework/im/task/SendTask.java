package com.talvetra.framework.im.task;

import android.os.Parcel;

/**
 * A task the send queue hands to the connection. kind tells the task types apart and is the only
 * state kept when the task is parcelled.
 */
public abstract class SendTask implements Task {

    protected int kind;

    public SendTask(int kind) {
        this.kind = kind;
    }

    protected SendTask(Parcel in) {
        this.kind = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
    }
}
