/*
 * Callback through which both bottom-bar managers report the tapped item as an int code.
 */
package com.lanrerix.wowochat.emoji.listener;

public interface IBottomBarSelectedListener {

    void onEmojiSelected(int emojiType);
}
