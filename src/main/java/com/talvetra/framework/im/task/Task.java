package com.talvetra.framework.im.task;

import android.os.Parcelable;

import unnamed.ImConnection;

/**
 * Extends Parcelable, so every task must be writable to and readable from a Parcel.
 */
public interface Task extends Parcelable {

    void start();

    boolean dispatch(ImConnection connection);

    void cancel();
}
