/*
 * Plain holder pairing a GIF emoji's name with its resource id.
 */
package com.lanrerix.wowochat.emoji.bean;

public class GifEmoji {
    public String emojiName;
    public int resourceId;
}
