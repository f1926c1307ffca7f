/*
 * Operations a chat screen's input area exposes: showing and hiding the image panel, the emoji
 * panel, the GIF search view and the input bar; starting and ending an emotion long press; sending
 * images; and reporting expansion state, GIF visibility and the session id.
 */
package com.lanrerix.wowochat.chat.controller;

import android.support.annotation.NonNull;

import com.lanrerix.wowochat.emoji.bean.NormalEmoji;

import java.util.List;

public interface IExpendPanel {

    void onEmotionLongPress( NormalEmoji normalEmoji);

    void onEmotionPressCancel();

    boolean isExpanding();

    void sendImage(@NonNull List<String> imagePathList);

    boolean isGifShowing();

    void showImageExpandPanel();

    void showEmojiExpandPanel();

    void hideInpuBar();

    void showInpuBar();

    void hideGifSearchView();

    void showGifSearchView();

    void hideImageExpandPanel();

    void hideEmojiExpandPanel();

    void scrollToBottom();

    String getSessionId();
}
