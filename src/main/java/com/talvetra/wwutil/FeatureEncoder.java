package com.talvetra.wwutil;

/**
 * Another name of Base64, used for face feature vectors.
 */
public class FeatureEncoder extends Base64 {
}
