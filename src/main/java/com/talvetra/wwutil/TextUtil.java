package com.talvetra.wwutil;

/**
 * Another name of StringUtils.
 */
public class TextUtil extends StringUtils {
}
