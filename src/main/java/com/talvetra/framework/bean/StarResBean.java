package com.talvetra.framework.bean;

/**
 * A star (look-alike) answer for one tracked face.
 */
public class StarResBean extends WowoBaseBean {

    public String uniqueTrackId;
}
