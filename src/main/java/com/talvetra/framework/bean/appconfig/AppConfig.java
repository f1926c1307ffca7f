/*
 * Top-level configuration holder that groups the emoji, android, blackFeature and filter sections;
 * it has no behaviour.
 */
package com.talvetra.framework.bean.appconfig;

public class AppConfig {

    public EmojiBean emoji;
    public AndroidBean android;
    public BlackFeature blackFeature;
    public FaceFilterBean filter;
}
