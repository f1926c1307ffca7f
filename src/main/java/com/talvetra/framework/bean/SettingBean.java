package com.talvetra.framework.bean;

/**
 * The user's settings page data. The switches are 1 for on.
 */
public class SettingBean extends WowoBaseBean {

    public int noticeStatus;
    public int contactMatch;
    public int albumRecommend;
    public int scanMeUserNum;
    public int likeAccountNum;
    public int blackUserNum;
    public int friendInteract;
    public int swept;
    /** The pages the about screen opens, and the help group text. */
    public String privacyStatement;
    public String userProtocol;
    public String group;
}
