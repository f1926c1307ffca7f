/*
 * Parcelable unit of work that is started, dispatched over a connection, or cancelled.
 */
package com.talvetra.framework.im.task;

import android.os.Parcelable;

import com.talvetra.framework.im.AbsConnection;

public interface Task extends Parcelable {

    void start();

    boolean dispatch(AbsConnection connection);

    void cancel();
}
