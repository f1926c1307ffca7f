/*
 * Tells DiffUtil how two snapshots of the chat message list differ. Items match by database id or
 * by messageId; their contents match when message status, read flag and fake flag all agree.
 */
package com.lanrerix.wowochat.chat.diff;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

import java.util.List;

public class ChatDiffCallback extends DiffUtil.Callback {
    private final List<IMTwoManChat> oldList;
    private final List<IMTwoManChat> newList;

    public ChatDiffCallback(List<IMTwoManChat> oldList, List<IMTwoManChat> newList) {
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
        // Either key is enough, so two rows with different ids but the same messageId count as the
        // same item.
        return oldList.get(oldItemPosition).id == newList.get(newItemPosition).id || TextUtils.equals(oldList.get(oldItemPosition).messageId, newList.get(newItemPosition).messageId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return isContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }


    private boolean isContentsTheSame(IMTwoManChat oldItem, IMTwoManChat newItem) {
        // Weight, size and text are not compared, so a growing fake emotion is not reported as
        // changed, while clearing isFakeMessage is.
        return (oldItem != null && newItem != null) && (oldItem.id == newItem.id || TextUtils.equals(oldItem.messageId, newItem.messageId)) && oldItem.messageStatus == newItem.messageStatus && oldItem.isMessageRead == newItem.isMessageRead && oldItem.isFakeMessage==newItem.isFakeMessage;
    }
}
