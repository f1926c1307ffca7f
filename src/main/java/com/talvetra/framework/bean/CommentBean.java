package com.talvetra.framework.bean;

/**
 * A reply under a note: writeUser wrote content in answer to responseUser on the note
 * responseTagId.
 */
public class CommentBean extends WowoBaseBean {

    public String commentId;
    public String responseTagId;
    public String content;
    public String writeWowoId;
    public String targetWowoId;
    public WowoUserBean writeUser;
    public WowoUserBean responseUser;
    public long likeCount;
    public boolean isLike;
}
