/*
 * Holds one shared default tag size constant, 40.
 */
package com.talvetra.framework.tag;

public class TagDimens {
    public static final float DEFAULT_SIZE = 40;
}
