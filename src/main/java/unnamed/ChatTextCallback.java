package unnamed;

import android.support.v7.widget.RecyclerView;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

/**
 * 聊天文本操作回调接口，处理文本点击、长按、头像点击、重发
 * Chat text callback interface, handles text click, long press, avatar click, and resend
 */
public interface ChatTextCallback {
    /**
     * 处理点击事件
     * Handle click event
     * @param holder ViewHolder
     * @param data 聊天消息 Chat message
     */
    void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat data);
    /**
     * 处理长按事件
     * Handle long click event
     * @param holder ViewHolder
     * @param data 聊天消息 Chat message
     */
    void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat data);
    /**
     * 处理头像点击事件
     * Handle avatar click event
     * @param holder ViewHolder
     * @param data 聊天消息 Chat message
     */
    void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat data);
    /**
     * 处理重发事件
     * Handle resend event
     * @param holder ViewHolder
     * @param data 聊天消息 Chat message
     */
    void handleResend(RecyclerView.ViewHolder holder, IMTwoManChat data);
}
