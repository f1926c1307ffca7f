package com.talvetra.wwutil.image;

import android.content.Context;

/**
 * Another name of RoundTransform (circle crop).
 */
public class GlideRoundTransform extends RoundTransform {

    public GlideRoundTransform(Context context) {
        super(context);
    }
}
