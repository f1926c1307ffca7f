/*
 * Abstract base for message-sending tasks. It passes a kind code to SendTask and keeps an optional
 * BaseMessage for subclasses; start and cancel do nothing, and dispatch returns false for any
 * connection.
 */
package com.talvetra.framework.im.task;

import android.os.Parcel;

import com.talvetra.framework.im.base.BaseMessage;

import com.talvetra.framework.im.AbsConnection;

public abstract class MessageTask extends SendTask {
    protected BaseMessage message = null;

    public MessageTask(int nKind) {
        super(nKind);
    }

    public MessageTask(int nKind, BaseMessage baseMessage) {
        super(nKind);
        message = baseMessage;
    }

    protected MessageTask(Parcel in) {
        super(in);
    }

    @Override
    public void start() {

    }

    @Override
    public boolean dispatch(AbsConnection connection) {
        return false;
    }

    @Override
    public void cancel() {

    }
}
