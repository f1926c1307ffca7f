/*
 * Plain data holder for a static emoji. The panel binder loads its image from emojiPath, while
 * resourceId is marked deprecated.
 */
package com.lanrerix.wowochat.emoji.bean;

public class NormalEmoji {
    public String desc;

    @Deprecated
    public int resourceId;
    public boolean canZoom;
    public float weight;
    public int width;
    public int height;
    public String vectorGraphType;

    public String emojiPath;
    public String eId;
    public String eFileName;
    public String url;
    public boolean animated;
}
