/*
 * Holds one story's detail with private fields and plain getters and setters: a video or picture
 * item, author and target user, tags, a share link, a comment list and count, several int
 * permission flags, and a status to compare against the STORY_STATUS constants. No accessor checks
 * or converts anything, so every unset field reads as 0 or null.
 */
package com.talvetra.framework.bean.story;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.lanrerix.basedataobjectbox.story.StoryImageItem;
import com.lanrerix.basedataobjectbox.story.StoryVideoItem;

import java.util.List;

public class StoryDetail {

    /**
     * Media for the story, kept apart from pic below; nothing here requires exactly one of the two
     * to be set.
     */
    private StoryVideoItem video;

    /**
     * A plain int copied in and out; no code here compares it with the comment list or commentNum.
     */
    private int commentLimit;
    private String vId;

    /**
     * Only stored; the meanings of its values are not defined in this class.
     */
    private int type;
    /**
     * Compare with STORY_STATUS_OK, STORY_STATUS_DELETED and STORY_STATUS_EXPIRED. An int field
     * defaults to 0, so a freshly built object reads as STORY_STATUS_OK until setStatus is called.
     */
    private int status;

    /**
     * These permission flags are ints rather than booleans, so callers compare their values; this
     * class attaches no meaning to any value.
     */
    private int allowDownload;
    private int allowShare;
    private int allowDel;
    private int allowSaveHomePage;
    /**
     * Kept separately from the comment list, and no code here keeps the two in step.
     */
    private int commentNum;

    private WowoUserBean targetUser;
    private List<TagBean> tags;
    private String shareUrl;

    private StoryImageItem pic;

    /**
     * 0, 1 and 2 are the only status values this class names.
     */
    public static final int STORY_STATUS_OK = 0;
    public static final int STORY_STATUS_DELETED = 1;
    public static final int STORY_STATUS_EXPIRED = 2;


    public StoryVideoItem getVideo() {
        return video;
    }

    public void setVideo(StoryVideoItem video) {
        this.video = video;
    }


    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public int getCommentLimit() {
        return commentLimit;
    }

    public void setCommentLimit(int commentLimit) {
        this.commentLimit = commentLimit;
    }

    /**
     * Declared mid-class. Java resolves fields regardless of their position, so the accessors
     * above them still compile.
     */
    private int like;
    private WowoUserBean author;
    private String pubTimeStr;
    /**
     * Null until setComment is called; the list is stored as given.
     */
    private List<StoryCommentItem> comment;

    public List<StoryCommentItem> getComment() {
        return comment;
    }

    public void setComment(List<StoryCommentItem> comment) {
        this.comment = comment;
    }

    public int getSavedHomePage() {
        return savedHomePage;
    }

    public void setSavedHomePage(int savedHomePage) {
        this.savedHomePage = savedHomePage;
    }

    /**
     * Declared after its accessors, which is legal Java.
     */
    private int savedHomePage;

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public WowoUserBean getAuthor() {
        return author;
    }

    public void setAuthor(WowoUserBean author) {
        this.author = author;
    }

    public int getAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(int allowDownload) {
        this.allowDownload = allowDownload;
    }

    public String getPubTimeStr() {
        return pubTimeStr;
    }

    public void setPubTimeStr(String pubTimeStr) {
        this.pubTimeStr = pubTimeStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAllowShare() {
        return allowShare;
    }

    public void setAllowShare(int allowShare) {
        this.allowShare = allowShare;
    }

    public int getAllowDel() {
        return allowDel;
    }

    public void setAllowDel(int allowDel) {
        this.allowDel = allowDel;
    }

    public int getAllowSaveHomePage() {
        return allowSaveHomePage;
    }

    public void setAllowSaveHomePage(int allowSaveHomePage) {
        this.allowSaveHomePage = allowSaveHomePage;
    }

    public StoryImageItem getPic() {
        return pic;
    }

    public void setPic(StoryImageItem pic) {
        this.pic = pic;
    }

    public WowoUserBean getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(WowoUserBean targetUser) {
        this.targetUser = targetUser;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
