package com.talvetra.framework.bean;

/**
 * One gif of the gif panel: its url and size.
 */
public class GifLinkBean extends WowoBaseBean {

    public String thumb;
    public int w;
    public int h;
}
