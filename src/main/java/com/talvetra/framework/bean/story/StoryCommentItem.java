/*
 * One story comment: text, author, targetUser, creation time, and an optional styled spanContent
 * form.
 */
package com.talvetra.framework.bean.story;

import android.text.SpannableStringBuilder;

import com.talvetra.framework.bean.WowoUserBean;

public class StoryCommentItem {
    public String commentId;
    public String content;
    public WowoUserBean targetUser;
    public WowoUserBean user;
    public long createTime;

    public SpannableStringBuilder spanContent;

}
