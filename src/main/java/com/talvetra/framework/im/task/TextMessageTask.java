/*
 * Text-message task that wraps a BaseMessage under kind 0; its CREATOR rebuilds instances from a
 * Parcel through the inherited Parcel constructors.
 */
package com.talvetra.framework.im.task;

import android.os.Parcel;

import com.talvetra.framework.im.base.BaseMessage;

public class TextMessageTask extends MessageTask {

    /**
     * The argument is passed up unchanged as the task's kind code.
     */
    public TextMessageTask(int nodeId) {
        super(nodeId);
    }

    public TextMessageTask(BaseMessage baseMessage) {
        super(0, baseMessage);
    }

    protected TextMessageTask(Parcel in) {
        super(in);
    }

    public static final Creator<TextMessageTask> CREATOR = new Creator<TextMessageTask>() {
        @Override
        public TextMessageTask createFromParcel(Parcel source) {
            return new TextMessageTask(source);
        }

        @Override
        public TextMessageTask[] newArray(int size) {
            return new TextMessageTask[size];
        }
    };
}
