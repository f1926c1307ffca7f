package com.talvetra.mmutil;

/**
 * Another name of Base64Utils.
 */
public class EncodingUtils extends Base64Utils {
}
