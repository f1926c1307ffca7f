package com.talvetra.wwutil;

/**
 * Another name of ValueUtils, with a check for any Iterable.
 */
public class CollectionUtils extends ValueUtils {

    public static boolean isEmpty(Iterable<?> iterable) {
        return iterable == null || !iterable.iterator().hasNext();
    }
}
