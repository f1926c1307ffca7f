package unnamed;

import android.support.v7.widget.RecyclerView;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

/**
 * 聊天气泡菜单操作回调接口，处理气泡点击、长按、头像点击、重发
 * Chat bubble menu callback interface, handles bubble click, long press, avatar click, and resend
 */
public interface ChatBubbleMenuCallback {
    /**
     * 处理点击事件
     * Handle click event
     * @param vh ViewHolder
     * @param msg 聊天消息 Chat message
     */
    void handleClick(RecyclerView.ViewHolder vh, IMTwoManChat msg);
    /**
     * 处理长按事件
     * Handle long click event
     * @param vh ViewHolder
     * @param msg 聊天消息 Chat message
     */
    void handleLongClick(RecyclerView.ViewHolder vh, IMTwoManChat msg);
    /**
     * 处理头像点击事件
     * Handle avatar click event
     * @param vh ViewHolder
     * @param msg 聊天消息 Chat message
     */
    void handleAvatarClick(RecyclerView.ViewHolder vh, IMTwoManChat msg);

    /**
     * 处理重发事件
     * Handle resend event
     * @param vh ViewHolder
     * @param msg 聊天消息 Chat message
     */
    void handleResend(RecyclerView.ViewHolder vh, IMTwoManChat msg);
}
