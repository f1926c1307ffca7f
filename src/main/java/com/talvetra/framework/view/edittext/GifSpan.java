package com.talvetra.framework.view.edittext;

import android.content.Context;

/**
 * The emoji span of {@link EmoticonSpan} (a GIF file plays, other images are still) under the name
 * the emoji utils use.
 */
public class GifSpan extends EmoticonSpan {

    @Deprecated
    public GifSpan(Context context, int resourceId, int size, boolean scaled) {
        super(context, resourceId, size, scaled);
    }

    public GifSpan(Context context, String path, int size, boolean scaled) {
        super(context, path, size, scaled);
    }
}
