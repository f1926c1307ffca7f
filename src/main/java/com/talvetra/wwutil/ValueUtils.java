package com.talvetra.wwutil;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks and look-ups on lists, maps and strings. Out-of-range or null input gives an
 * empty answer (true, 0 or null) instead of an exception.
 */
public class ValueUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * The item type is taken from the caller, so raw lists can be read too.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getItem(List<?> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return (T) list.get(index);
    }

    public static <T> T getItem(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }

    public static <T> T getListItem(List<?> list, int index) {
        return getItem(list, index);
    }

    public static <T> T get(List<?> list, int index) {
        return getItem(list, index);
    }

    public static <K, V> V get(Map<K, V> map, K key) {
        return getValue(map, key);
    }

    public static <K, V> V getValue(Map<K, V> map, K key) {
        return map == null ? null : map.get(key);
    }

    public static <K> boolean containsKey(Map<K, ?> map, K key) {
        return map != null && map.containsKey(key);
    }

    /**
     * A key counts only while the cache still holds a value for it.
     */
    public static <K> boolean containsKey(LruCache<K, ?> cache, K key) {
        return cache != null && key != null && cache.get(key) != null;
    }

    /**
     * Inserts at index, clamped to the list bounds. A null list is left alone.
     */
    public static <T> void insertItem(List<T> list, T item, int index) {
        if (list == null) {
            return;
        }
        list.add(Math.max(0, Math.min(index, list.size())), item);
    }

    /**
     * Splits a comma-separated string; empty parts are skipped.
     */
    public static List<String> toList(String joined) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(joined)) {
            return list;
        }
        for (String part : joined.split(",")) {
            if (!TextUtils.isEmpty(part.trim())) {
                list.add(part.trim());
            }
        }
        return list;
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(double value) {
        return (float) value;
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * True for half of a surrogate pair (emoji and other characters outside the BMP), which
     * take two chars.
     */
    public static boolean isSurrogateChar(char c) {
        return Character.isSurrogate(c);
    }

    /**
     * ASCII characters weigh 1, every other char 2 (a surrogate pair therefore weighs 4).
     */
    public static int getWeightedLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /**
     * Keeps the longest start of the text whose weighted length is at most maxWeight and marks
     * the cut with "...". A surrogate pair is never split.
     */
    public static String truncateToWeight(String text, int maxWeight) {
        if (text == null || getWeightedLength(text) <= maxWeight) {
            return text;
        }
        int weight = 0;
        int end = 0;
        while (end < text.length()) {
            int step = Character.isHighSurrogate(text.charAt(end)) && end + 1 < text.length() ? 2 : 1;
            int w = getWeightedLength(text.substring(end, end + step));
            if (weight + w > maxWeight) {
                break;
            }
            weight += w;
            end += step;
        }
        return text.substring(0, end) + "...";
    }
}
