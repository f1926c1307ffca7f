/*
 * MVP view for the chat screen that only switches the window's soft-input mode between resize and
 * pan.
 */
package com.lanrerix.wowochat.chat.bridge;

import com.talvetra.framework.base.MvpView;

public interface IChatView extends MvpView {
    /**
     * adjustResize 窗口会缩小，用户可看到界面
     */
    void setSoftInputResizeMode();

    /**
     * adjustPan 窗口不会缩小。用户将无法看到界面
     */
    void setSoftInputPanMode();

}
