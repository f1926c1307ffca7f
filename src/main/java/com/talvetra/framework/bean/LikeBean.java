package com.talvetra.framework.bean;

/**
 * Answer of a like request: the new like count and whether the current user now likes it
 * (haveLike 1).
 */
public class LikeBean extends WowoBaseBean {

    public long likeCount;
    public int haveLike;
}
