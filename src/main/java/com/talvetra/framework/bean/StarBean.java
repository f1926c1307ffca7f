package com.talvetra.framework.bean;

/**
 * One star (look-alike) of a star answer.
 */
public class StarBean extends WowoBaseBean {
}
