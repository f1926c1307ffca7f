package com.talvetra.wwutil;

import android.view.View;
import android.view.ViewStub;

public class ViewStubUtils {
    /**
     * Inflation happens once, and the view is kept as a stub tag under viewStubHistoryId, so later
     * calls must pass the same id.
     */
    public static View inflateViewStub(ViewStub viewStub, int viewStubHistoryId) {
        // A stub without a parent has already been inflated; return the view stored in its tag
        if (viewStub.getParent() == null) {
            return getTaggedView(viewStub, viewStubHistoryId);
        }

        View view = viewStub.inflate();
        viewStub.setTag(viewStubHistoryId, view);
        return view;
    }

    public static boolean isInflated(ViewStub viewStub) {
        return viewStub != null && viewStub.getParent() == null;
    }

    public static View getTaggedView(ViewStub viewStub, int tagId) {
        return (View) viewStub.getTag(tagId);
    }
}
