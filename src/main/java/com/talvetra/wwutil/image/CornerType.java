/*
 * Chooses which corners RoundedCornerTransform rounds: TOP_CORNER and BOTTOM_CORNER round one
 * edge, while ROUND and CORNER both round all four.
 */
package com.talvetra.wwutil.image;

public enum CornerType {ROUND, CORNER, TOP_CORNER, BOTTOM_CORNER}
