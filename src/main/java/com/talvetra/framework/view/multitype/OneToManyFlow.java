package com.talvetra.framework.view.multitype;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

/**
 * To define how many view types in one data type
 *
 * @param <T> the data type
 */
public interface OneToManyFlow<T> {
  /**
   * Defines how many view types in one data type.
   * @param binders the {@link ItemViewBinder}s of data type
   * @return an instance of {@link OneToManyEndpoint}
   */
  @CheckResult @NonNull OneToManyEndpoint<T> to(
      @NonNull ItemViewBinder<T, ?>... binders);
}
