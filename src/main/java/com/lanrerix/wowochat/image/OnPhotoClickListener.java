/*
 * Photo-tap callback given the clicked view, its position and a camera flag.
 */
package com.lanrerix.wowochat.image;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
