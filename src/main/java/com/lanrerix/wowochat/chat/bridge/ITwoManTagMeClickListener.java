/*
 * Callbacks for Me-side tag-message rows: item, head image and long clicks, each with a non-null
 * ViewHolder and IMTwoManChat message. Unlike the friend variant, it has no write-tag or
 * delete-tag callbacks.
 */
package com.lanrerix.wowochat.chat.bridge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

/**
 * 标签对话Item 点击事件接口
 */
public interface ITwoManTagMeClickListener {
    void onItemClick(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat chatMessage);


    void onHeadImageClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);


    void onItemLongClick(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat chatMessage);
}
