package com.talvetra.framework.bean;

import java.util.List;

/**
 * One earlier account that can be merged into the current one, with its likes and notes.
 */
public class MergeAccountBean extends WowoBaseBean {

    public WowoUserBean user;
    public List<WowoUserBean> likeList;
    public List<TagBean> tags;
    public boolean mIsSelected;
}
