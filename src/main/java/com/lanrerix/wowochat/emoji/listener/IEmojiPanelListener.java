/*
 * Callback for emoji panel cells, receiving the cell's holder and its bound emoji. The binder
 * shown here only calls onItemClick.
 */
package com.lanrerix.wowochat.emoji.listener;

import android.support.v7.widget.RecyclerView;

import com.lanrerix.wowochat.emoji.bean.NormalEmoji;

public interface IEmojiPanelListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, NormalEmoji normalEmoji);

    void onItemLongClick(RecyclerView.ViewHolder viewHolder, NormalEmoji normalEmoji);
}
