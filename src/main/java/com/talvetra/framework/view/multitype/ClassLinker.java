package com.talvetra.framework.view.multitype;

import android.support.annotation.NonNull;

/**
 * Class for the multiple view type, its type has to be a real type.
 *
 * @param <T> the data type
 */
public interface ClassLinker<T> {
  /**
   * The method returns a type class which is an {@link ItemViewBinder}
   * subclass.
   *
   * @param position the position of that item in the adapter's items
   * @param t the item instance
   * @return a subclass type of {@link ItemViewBinder}
   */
  @NonNull Class<? extends ItemViewBinder<T, ?>>
  index(int position, @NonNull T t);
}
