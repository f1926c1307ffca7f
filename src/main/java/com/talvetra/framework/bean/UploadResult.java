package com.talvetra.framework.bean;

import android.text.TextUtils;

/**
 * Answer of a block upload: the file's uuid (guid for videos) and its url once complete.
 */
public class UploadResult extends WowoBaseBean {

    public String uuid;
    public String guid;
    public String allUrl;

    /**
     * A finished upload has a url.
     */
    public boolean checkValid() {
        return !TextUtils.isEmpty(allUrl);
    }
}
