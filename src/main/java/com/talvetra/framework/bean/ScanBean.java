package com.talvetra.framework.bean;

import com.google.protobuf.ByteString;

/**
 * The best face features kept for one tracked face, and whether they were already posted to the
 * server.
 */
public class ScanBean {

    private ByteString pbInfo;
    private boolean post;
    private float score;
    private int poseType;

    public ByteString getPbInfo() {
        return pbInfo;
    }

    public void setPbInfo(ByteString pbInfo) {
        this.pbInfo = pbInfo;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public float getScore() {
        return score;
    }

    public int getPoseType() {
        return poseType;
    }
}
