package com.talvetra.framework.view.multitype;

import android.support.annotation.NonNull;

/**
 *
 * The adapter's data source. The adapter will find matched view types and
 * view holders with the items' class and {@link Linker}'s returned
 * index to inflate itemViews.
 */
public interface TypePool {
  /**
   * The match rule is by class.
   *
   * @param clazz Data type class
   * @return Data type class's index
   */
  int firstIndexOf(@NonNull Class<?> clazz);

  /**
   * The size
   */
  int size();

  /**
   * Get the class by index.
   */
  @NonNull Class<?> getClass(int index);

  /**
   * Get the itemViewBinder by index.
   */
  @NonNull ItemViewBinder<?, ?> getItemViewBinder(int index);

  /**
   * Get the linker by index.
   */
  @NonNull Linker<?> getLinker(int index);

  /**
   * Register a class and its corresponding {@link ItemViewBinder} and
   * {@link Linker} in this typePool.
   */
  <T> void register(@NonNull Class<? extends T> clazz,
                    @NonNull ItemViewBinder<T, ?> binder,
                    @NonNull Linker<T> linker);

  /**
   * Unregister a class and its corresponding {@link ItemViewBinder} and
   * {@link Linker} in this typePool.
   */
  boolean unregister(@NonNull Class<?> clazz);
}
