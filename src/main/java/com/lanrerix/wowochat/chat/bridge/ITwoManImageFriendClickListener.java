/*
 * Callbacks for a friend's image-message rows: item click, long press and head image click, each
 * with the row's non-null ViewHolder and IMTwoManChat message.
 */
package com.lanrerix.wowochat.chat.bridge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView.ViewHolder;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

/**
 * 图片对话好友Item 点击事件接口
 */
public interface ITwoManImageFriendClickListener {
    void onItemClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);

    void onItemLongClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);

    void onHeadImageClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);
}
