/*
 * Chat constants; IMAGE groups sent-image settings, with CHAT_IMAGE_RADUIS fixed at 23.
 */
package com.lanrerix.wowochat.chat;

public interface IMConfig {

    /**
     * 发送图片参数
     */
    interface IMAGE {
        int CHAT_IMAGE_RADUIS = 23;
    }


}
