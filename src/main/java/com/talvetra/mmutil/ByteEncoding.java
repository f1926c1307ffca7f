package com.talvetra.mmutil;

/**
 * Another name of Base64Utils.
 */
public class ByteEncoding extends Base64Utils {
}
