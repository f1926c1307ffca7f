package com.talvetra.framework.tag;

import android.content.Context;
import android.view.ViewStub;

/**
 * The auto-scrolling tag list of {@link TagListController} under the name the preview screens
 * use.
 */
public class AutoScrollTagController extends TagListController {

    public AutoScrollTagController(Context context, ViewStub stub) {
        super(context, stub);
    }
}
