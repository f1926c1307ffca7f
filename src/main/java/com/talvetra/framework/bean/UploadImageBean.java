package com.talvetra.framework.bean;

import java.util.List;

/**
 * Answer of an image or video upload: the ids the server gave the files and their urls.
 */
public class UploadImageBean extends WowoBaseBean {

    public List<String> imgIds;
    public List<String> allUrl;
    public List<String> thumbNail;
    public List<String> zipUrl;

    public List<String> getImgIds() {
        return imgIds;
    }

    public List<String> getAllUrl() {
        return allUrl;
    }
}
