/*
 * Callback that receives a dismissed photo together with its list position.
 */
package com.lanrerix.wowochat.image;

import com.talvetra.framework.image.bean.Photo;

public interface OnItemDismissed {
    void onDismissed(Photo photo, int position);
}
