package com.talvetra.wwutil;

/**
 * The name most screens use for DisplayUtils.
 */
public class UIUtils extends DisplayUtils {
}
