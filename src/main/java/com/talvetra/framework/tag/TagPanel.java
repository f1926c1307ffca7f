package com.talvetra.framework.tag;

import com.talvetra.framework.bean.TagBean;

/**
 * The panel of tags shown over a recognised person.
 */
public class TagPanel {

    /**
     * Told when a tag of the panel is tapped, and when the panel's tags are dismissed.
     */
    public interface OnTagListener {
        void onTagClick(TagBean bean);

        void onDismiss();
    }
}
