package com.lanrerix.wowochat.chat.viewbinder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanrerix.wowochat.R;

import unnamed.BitmapLoadCallback;

/**
 * Shows the loaded emoji only while the view is still bound to the message it was loaded for (the
 * binder tags the view with it under R.id.chat_content_image), and clears it when loading fails,
 * so a recycled row never keeps or gets another message's emoji.
 */
class BoundEmotionCallback implements BitmapLoadCallback {
    private final ImageView view;
    private final Object message;

    BoundEmotionCallback(ImageView view, Object message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (view.getTag(R.id.chat_content_image) == message) {
            view.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        if (view.getTag(R.id.chat_content_image) == message) {
            view.setImageDrawable(null);
        }
    }
}
