package com.talvetra.framework.utils;

import android.content.Context;

/**
 * Opens the note editor for a person; the note is sent from there (see PopAddTagsUtils).
 */
public class TagSender {

    private final Context context;

    public TagSender(Context context) {
        this.context = context;
    }

    /**
     * @param type where the note is written from: PopAddTagsUtils.TYPE_SCAN or TYPE_PROFILE
     */
    public void send(String wowoId, String type) {
        new PopAddTagsUtils(context, type).showEditLayout(wowoId, type);
    }
}
