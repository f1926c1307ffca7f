package com.talvetra.framework.im.db.message;

/**
 * Writes one decoded IM command to the local store and reports whether it was handled.
 */
public interface IMessageDBProcessor {
    boolean process();
}
