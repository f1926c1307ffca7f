package com.talvetra.framework.bean;

/**
 * The link a story is shared to WeChat with.
 */
public class ShareStoryWxItem extends WowoBaseBean {

    public String shareUrl;
}
