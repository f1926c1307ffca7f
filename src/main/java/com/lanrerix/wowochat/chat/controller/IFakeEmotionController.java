/*
 * Start, release and tick-cancellation hooks for growing a held emotion in the chat.
 */
package com.lanrerix.wowochat.chat.controller;

import com.lanrerix.wowochat.emoji.bean.NormalEmoji;

public interface IFakeEmotionController {
    void onEmotionLongPress(NormalEmoji emoji);

    void onEmotionPressCancel();

    void removeAllMessage();
}
