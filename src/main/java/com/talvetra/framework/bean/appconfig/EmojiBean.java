/*
 * Holds a url string and an md5 string side by side, with no behaviour.
 */
package com.talvetra.framework.bean.appconfig;

public class EmojiBean {

    public String url;
    public String md5;
}
