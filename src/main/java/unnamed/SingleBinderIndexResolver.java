/*
 * Sends every item to binder index 0, whatever its position or value.
 */
package unnamed;

import android.support.annotation.NonNull;

final class SingleBinderIndexResolver<T> implements BinderIndexResolver<T> {
  @Override
  public int getBinderIndex(int index, @NonNull T item) {
    return 0;
  }
}
