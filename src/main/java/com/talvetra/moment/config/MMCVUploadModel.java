package com.talvetra.moment.config;

/**
 * A frame picked by the CV checks for upload: its saved image, the check type and score.
 */
public class MMCVUploadModel {
    public String path;
    public int type;
    public float score;
}
