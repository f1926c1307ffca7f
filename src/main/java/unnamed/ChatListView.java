package unnamed;

import android.support.v7.widget.RecyclerView;

import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;

import java.util.List;

/**
 * 聊天列表视图接口，定义聊天列表所需的所有操作
 * Chat list view interface, defines all operations required for chat list
 */
public interface ChatListView {
    /**
     * 滚动到底部
     * Scroll to bottom
     */
    void scrollToBottom();

    /**
     * 显示菜单
     * Show menu
     * @param item 菜单项数据 Menu item data
     */
    void showMenu(ChatItemData item);

    /**
     * 插入消息
     * Insert messages
     * @param position 插入位置 Insert position
     * @param messages 消息列表 List of messages
     */
    void insertMessages(int position, List<IMTwoManChat> messages);

    /**
     * 更新消息
     * Update messages
     * @param newMsgs 新消息列表 New message list
     * @param changedMessages 变更消息列表 Changed message list
     */
    void updateMessages(List<IMTwoManChat> newMsgs, List<IMTwoManChat> changedMessages);

    /**
     * 设置消息列表
     * Set message list
     * @param messages 消息列表 List of messages
     */
    void setMessages(List<IMTwoManChat> messages);

    /**
     * 清空消息
     * Clear messages
     */
    void clearMessages();

    /**
     * 设置内边距
     * Set padding
     * @param left 左边距 Left padding
     * @param top 上边距 Top padding
     * @param right 右边距 Right padding
     * @param bottom 下边距 Bottom padding
     */
    void setPadding(int left, int top, int right, int bottom);

    /**
     * 获取聊天ID
     * Get chat ID
     * @return 聊天ID Chat ID
     */
    String getChatId();

    /**
     * 显示加载中
     * Show loading
     */
    void showLoading();

    /**
     * 隐藏加载中
     * Hide loading
     */
    void hideLoading();

    /**
     * 获取未读消息数量
     * Get unread message count
     * @return 未读消息数量 Unread message count
     */
    int getUnreadCount();

    /**
     * 隐藏键盘
     * Hide keyboard
     */
    void hideKeyboard();

    /**
     * 获取会话
     * Get session
     * @return 会话 Session
     */
    IMSession getSession();

    /**
     * 刷新
     * Refresh
     */
    void onRefresh();

    /**
     * 是否正在编辑
     * Whether is editing
     * @return 是否正在编辑 Whether is editing
     */
    boolean isEditing();

    /**
     * 加载更多
     * Load more
     */
    void loadMore();

    /**
     * 启用输入
     * Enable input
     */
    void enableInput();

    /**
     * 禁用输入
     * Disable input
     */
    void disableInput();

    /**
     * 显示提示
     * Show tip
     * @param tip 提示内容 Tip content
     */
    void showTip(String tip);

    /**
     * 恢复
     * Resume
     */
    void onResume();

    /**
     * 暂停
     * Pause
     */
    void onPause();

    /**
     * 获取RecyclerView
     * Get RecyclerView
     * @return RecyclerView RecyclerView
     */
    RecyclerView getRecyclerView();
}
