/*
 * Declares what the chat screen must do: switch the soft-input mode and report on the keyboard,
 * register and unregister data, load, send and notify about messages, react to emotion-panel
 * presses and scroll to the bottom. ExpandPanelController calls methods with these same names on
 * its ChatPresenter.
 */
package com.lanrerix.wowochat.chat.bridge;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.emoji.bean.NormalEmoji;

import java.util.List;

public interface IChat {

    // region -------------SoftInputPanMode------------------------------------------

    /**
     * adjustResize 窗口会缩小，用户可看到界面
     */
    void setSoftInputResizeMode();

    /**
     * adjustPan 窗口不会缩小。用户将无法看到界面
     */
    void setSoftInputPanMode();

    void hideKeyboard();

    /**
     * ChatPresenter's method of this name supplies the height that the controller gives both the
     * emoji and image panels before it opens one.
     */
    int getKeyboardHeight();

    /**
     * 键盘是否显示
     */
    boolean isKeyboardShow();

    // endregion -------------SoftInputPanMode------------------------------------------

    /**
     * 显示新消息通知
     */
    void showNewMessageNoticeIfNeed(List<IMTwoManChat> newMessage, List<IMTwoManChat> messages);

    /**
     * 执行注册
     */
    void registerData();

    /**
     * 取消注册
     */
    void unregisterData();

    void onInit();

    void onLoadMore();

    void onFakeMessageExplosion(int duration);

    void onMenuClick();

    String getSessionId();

    void sendMessage(String text);

    void hideKeyboardOrExpandView();

    /**
     * Takes the new width and height first, then the old width and height.
     */
    void onResize(int w, int h, int oldw, int oldh);

    /**
     * 表情面板松手
     */
    void onEmotionPressDone(List<IMTwoManChat> listChat);

    /**
     * 表情面板长按回调
     */
    void onEmotionLongPress(NormalEmoji normalEmoji);

    void scrollToBottom();

    /**
     * 表情面板点击取消按钮的回调
     */
    void onEmotionPressCancel();
}
