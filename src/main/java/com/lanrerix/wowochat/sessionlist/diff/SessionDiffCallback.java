package com.lanrerix.wowochat.sessionlist.diff;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.lanrerix.basedataobjectbox.im.IMSession;

import java.util.List;

/**
 * Diff rules for session rows. Rows match on equal database id; a row is redrawn when what it shows
 * changed: time, unread count, latest message and its status, type, avatar or title.
 */
public class SessionDiffCallback extends DiffUtil.Callback {
    private final List<IMSession> oldList;
    private final List<IMSession> newList;

    public SessionDiffCallback(List<IMSession> oldList, List<IMSession> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).id == newList.get(newItemPosition).id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        IMSession oldItem = oldList.get(oldItemPosition);
        IMSession newItem = newList.get(newItemPosition);
        return oldItem.timeStamp == newItem.timeStamp
                && oldItem.unreadCount == newItem.unreadCount
                && TextUtils.equals(oldItem.latestMessage, newItem.latestMessage)
                && oldItem.latestMessageStatus == newItem.latestMessageStatus
                && oldItem.type == newItem.type
                && TextUtils.equals(oldItem.avatorUrl, newItem.avatorUrl)
                && TextUtils.equals(oldItem.sessionTitle, newItem.sessionTitle);
    }
}
