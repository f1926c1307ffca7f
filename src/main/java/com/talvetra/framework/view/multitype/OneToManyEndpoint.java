package com.talvetra.framework.view.multitype;

import android.support.annotation.NonNull;

/**
 * To define the granularity of one item instance corresponding one data type.
 *
 * @param <T> the data type
 */
public interface OneToManyEndpoint<T> {
  /**
   * Builds the linkage between the data and its view, which controls the number of
   * view in one item.
   *
   * @param linker a {@link Linker} instance.
   */
  void withLinker(@NonNull Linker<T> linker);

  /**
   * Builds the linkage between the data and its view, which controls the type of
   * view in one item.
   *
   * @param linker a {@link ClassLinker} instance.
   */
  void withClassLinker(@NonNull ClassLinker<T> linker);
}
