package com.talvetra.wwutil.image;

import android.content.Context;

/**
 * RoundedCornerTransform with all four corners rounded by dpRadius.
 */
public class GlideCornerTransform extends RoundedCornerTransform {

    public GlideCornerTransform(Context context, int dpRadius) {
        super(context, dpRadius, CornerType.CORNER);
    }
}
