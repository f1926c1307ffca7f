/*
 * Callback for a tap on a photo cell, given its adapter position.
 */
package com.lanrerix.wowochat.image;

import android.view.View;

public interface OnPhotoItemClickListener {
    public void onClick(View view, int position, boolean isFromLongClick);
}
