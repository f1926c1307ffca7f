package com.talvetra.wwutil;

/**
 * Another name of DisplayUtils (findView).
 */
public class ViewUtils extends DisplayUtils {
}
