package com.talvetra.wwutil;

import android.util.LruCache;
import android.util.SparseArray;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The older names of the ValueUtils checks; each forwards to ValueUtils.
 */
public class BaseTypeUtils extends ValueUtils {

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isSparseArrayEmpty(SparseArray<?> array) {
        return isEmpty(array);
    }

    public static int getListSize(Collection<?> list) {
        return size(list);
    }

    public static <T> T getElementFromList(List<?> list, int index) {
        return getItem(list, index);
    }

    public static <K> boolean isMapContainsKey(Map<K, ?> map, K key) {
        return containsKey(map, key);
    }

    public static <K> boolean isLruContainsKey(LruCache<K, ?> cache, K key) {
        return containsKey(cache, key);
    }

    public static <T> T getElementFromSparseWithIndex(SparseArray<T> array, int index) {
        if (array == null || index < 0 || index >= array.size()) {
            return null;
        }
        return array.valueAt(index);
    }

    public static void removeElementFromSparse(SparseArray<?> array, int key) {
        if (array != null) {
            array.remove(key);
        }
    }

    public static int stoi(String value) {
        return parseInt(value);
    }

    public static int getTextLength(String text) {
        return getWeightedLength(text);
    }

    public static boolean isEmojiCharacter(char c) {
        return isSurrogateChar(c);
    }
}
