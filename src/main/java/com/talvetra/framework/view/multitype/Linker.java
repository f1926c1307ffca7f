package com.talvetra.framework.view.multitype;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * One-to-many relationship mapping
 *
 * @param <T> the type of an item.
 */
public interface Linker<T> {
  /**
   * Return the index of the registered {@link ItemViewBinder}s for the corresponding item.
   * @param position the position of that item in the adapter's items
   * @param t the item instance
   * @return the index of the registered {@link ItemViewBinder}s.
   */
  @IntRange(from = 0) int index(int position, @NonNull T t);
}
