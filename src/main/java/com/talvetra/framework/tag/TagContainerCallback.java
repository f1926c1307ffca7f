/*
 * Contract for a tag container: callers give it tag data, an owning user id, a user tag, tag text
 * and rotation, and forward layout and measure bounds.
 */
package com.talvetra.framework.tag;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

public interface TagContainerCallback {
    void setTags(List<TagBean> tags);

    void setUserId(long userId);

    void setUserTag(UserTagBean userTag);

    void setTagText(String text);

    void setTagRotation(int rotation);

    void layoutTags(int l, int t, int r, int b);

    void measureTags(int l, int t, int r, int b);
}
