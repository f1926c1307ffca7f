/*
 * Event describing one kind of user change: each setter stores its payload and sets type to the
 * matching constant, so a listener reads type first and then the field that setter filled.
 */
package com.talvetra.framework.event;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

public class UserChangeEvent extends BaseEvent {

    public static final int TYPE_UPDATE_USERINFO = 0;
    public static final int TYPE_UPDATE_LIKE = 1;
    public static final int TYPE_UPDATE_TAGS = 2;
    public static final int TYPE_CLEAR = 3;

    public int type;
    public UserTagBean bean;
    public long like;
    public List<TagBean> tags;

    public UserTagBean getBean() {
        return bean;
    }

    public void setBean(UserTagBean bean) {
        this.type = TYPE_UPDATE_USERINFO;
        this.bean = bean;
    }

    /**
     * Chosen by parameter type: a long selects the like-count update.
     */
    public void setBean(long like) {
        this.type = TYPE_UPDATE_LIKE;
        this.like = like;
    }

    public void setBean(List<TagBean> tagBeans) {
        this.type = TYPE_UPDATE_TAGS;
        this.tags = tagBeans;
    }

    /**
     * Only changes type; payload fields set by earlier calls stay in place.
     */
    public void clear() {
        this.type = TYPE_CLEAR;
    }
}
