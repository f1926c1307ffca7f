/*
 * Callbacks for Me-side emotion-message rows, each given the non-null ViewHolder and IMTwoManChat
 * message. It matches the friend variant and adds onErrorClick for a row's error click.
 */
package com.lanrerix.wowochat.chat.bridge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView.ViewHolder;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

/**
 * 表情对话Item 点击事件接口
 */
public interface ITwoManEmotionMeClickListener {

    void onItemClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);

    void onErrorClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);

    void onItemLongClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);

    void onHeadImageClick(@NonNull ViewHolder holder, @NonNull IMTwoManChat chatMessage);
}
