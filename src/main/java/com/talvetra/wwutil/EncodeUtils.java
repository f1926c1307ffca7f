package com.talvetra.wwutil;

/**
 * Another name of Base64.
 */
public class EncodeUtils extends Base64 {
}
