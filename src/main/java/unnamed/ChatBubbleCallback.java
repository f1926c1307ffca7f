package unnamed;

import android.support.v7.widget.RecyclerView;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

/**
 * 聊天气泡操作回调接口，处理气泡点击、长按、头像点击
 * Chat bubble callback interface, handles bubble click, long press, and avatar click
 */
public interface ChatBubbleCallback {
    /**
     * 处理点击事件
     * Handle click event
     * @param vh ViewHolder
     * @param chatMessage 聊天消息 Chat message
     */
    void handleClick(RecyclerView.ViewHolder vh, IMTwoManChat chatMessage);
    /**
     * 处理长按事件
     * Handle long click event
     * @param vh ViewHolder
     * @param chatMessage 聊天消息 Chat message
     */
    void handleLongClick(RecyclerView.ViewHolder vh, IMTwoManChat chatMessage);
    /**
     * 处理头像点击事件
     * Handle avatar click event
     * @param vh ViewHolder
     * @param chatMessage 聊天消息 Chat message
     */
    void handleAvatarClick(RecyclerView.ViewHolder vh, IMTwoManChat chatMessage);
}
