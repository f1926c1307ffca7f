/*
 * Event carrying a list of TagBean objects passed in at construction.
 */
package com.talvetra.framework.event;

import com.talvetra.framework.bean.TagBean;

import java.util.List;

public class ImageRecognitionEvent extends BaseEvent {

    public List<TagBean> list;

    public ImageRecognitionEvent(List<TagBean> list) {
        this.list = list;
    }

}
