/*
 * Groups the chat-page constants; ChatTuning.REQUEST_CODE is 23.
 */
package com.lanrerix.wowochat.chat;

public interface ChatConstants {
    /**
     * 聊天页的常量
     */
    interface ChatTuning {
        int REQUEST_CODE = 23;
    }
}
