/*
 * Chooses, per item and its position, the binder class that should display it.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface BinderClassResolver<T> {
  @NonNull
  Class<? extends BaseRecyclerAdapter<T, ?>> getBinderClass(int index, @NonNull T item);
}
