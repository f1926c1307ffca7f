package unnamed;

import android.support.v7.widget.RecyclerView;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

/**
 * 聊天文件操作回调接口，处理文件点击、长按、头像点击
 * Chat file callback interface, handles file click, long press, and avatar click
 */
public interface ChatFileCallback {
    /**
     * 处理点击事件
     * Handle click event
     * @param holder ViewHolder
     * @param message 聊天消息 Chat message
     */
    void handleClick(RecyclerView.ViewHolder holder, IMTwoManChat message);
    /**
     * 处理长按事件
     * Handle long click event
     * @param holder ViewHolder
     * @param message 聊天消息 Chat message
     */
    void handleLongClick(RecyclerView.ViewHolder holder, IMTwoManChat message);
    /**
     * 处理头像点击事件
     * Handle avatar click event
     * @param holder ViewHolder
     * @param message 聊天消息 Chat message
     */
    void handleAvatarClick(RecyclerView.ViewHolder holder, IMTwoManChat message);
}
