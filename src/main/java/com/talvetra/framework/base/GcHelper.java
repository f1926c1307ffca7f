package com.talvetra.framework.base;

/**
 * The current user's ids, as the per-user folders and stores are named after them.
 */
public class GcHelper {

    public String id;
    public String wowoId;
}
