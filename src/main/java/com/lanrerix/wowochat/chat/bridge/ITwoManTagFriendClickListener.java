/*
 * Callbacks for a friend's tag-message rows, each given the row's non-null ViewHolder and
 * IMTwoManChat message. Besides item, head image and long clicks, these rows report
 * onWriteTagClick and onDeleteTagClick, which the Me-side tag listener does not declare.
 */
package com.lanrerix.wowochat.chat.bridge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

/**
 * 标签对话好友Item 点击事件接口
 */
public interface ITwoManTagFriendClickListener {
    void onItemClick(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat chatMessage);


    void onHeadImageClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);


    void onItemLongClick(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat chatMessage);

    void onWriteTagClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);

    void onDeleteTagClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);
}
