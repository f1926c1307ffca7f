/*
 * Offers null-safe and bounds-safe reads from a List, returning a caller-supplied default instead
 * of throwing when the list is null, empty or the index falls outside it. The shorter overloads
 * pass null as that default, and the NonNull variants also replace a stored null element with the
 * default.
 */
package com.talvetra.framework.view.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public class CollectionsHelper {

    /**
     * list.get(int)会抛出IndexOutOfBoundsException，使用该方法返回defaultValue代替
     *
     * @param list         源列表
     * @param index        要访问的索引
     * @param defaultValue 如果访问越界，要返回的默认值
     * @param <T>          源列表的元素类型
     * @return 该索引下的元素 或 默认值
     */
    @Nullable
    public static <T> T get(@Nullable List<T> list, int index, @Nullable T defaultValue) {
        // Both ends are checked: for a list of size 3, index -1 or 3 returns defaultValue, while 0
        // to 2 read through.
        if (list == null || index < 0 || index >= list.size()) {
            return defaultValue;
        }
        return list.get(index);
    }

    @Nullable
    public static <T> T getOrNull(@Nullable List<T> list, int index) {
        return get(list, index, null);
    }

    @Nullable
    public static <T> T first(@Nullable List<T> list, @Nullable T defaultValue) {
        if (list == null || list.isEmpty()) {
            return defaultValue;
        }
        // A null stored at index 0 is returned as it is; only firstNonNull swaps it for the
        // default.
        return list.get(0);
    }

    @Nullable
    public static <T> T first(@Nullable List<T> list) {
        return first(list, null);
    }

    @NonNull
    public static <T> T firstNonNull(@Nullable List<T> list, @NonNull T defaultValue) {
        if (list == null || list.isEmpty()) {
            return defaultValue;
        }
        T item = list.get(0);
        if (item == null) {
            return defaultValue;
        }
        return item;
    }

    @Nullable
    public static <T> T last(@Nullable List<T> list, @Nullable T defaultValue) {
        if (list == null || list.isEmpty()) {
            return defaultValue;
        }
        int size = list.size();
        // The empty check above guarantees size is at least 1, so size - 1 is a valid index.
        return list.get(size - 1);
    }

    @Nullable
    public static <T> T last(@Nullable List<T> list) {
        return last(list, null);
    }

    @NonNull
    public static <T> T lastNonNull(@Nullable List<T> list, @NonNull T defaultValue) {
        if (list == null || list.isEmpty()) {
            return defaultValue;
        }
        int size = list.size();
        T item = list.get(size - 1);
        if (item == null) {
            return defaultValue;
        }
        return item;
    }
}
