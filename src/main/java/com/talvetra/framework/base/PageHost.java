package com.talvetra.framework.base;

/**
 * A screen that names itself for page statistics.
 */
public interface PageHost {

    String getPageName();
}
