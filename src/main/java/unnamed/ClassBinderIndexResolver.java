/*
 * Maps an item to a slot in a fixed binder array. It asks a BinderClassResolver for the wanted
 * binder class, then scans the array for an instance of exactly that class.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.Arrays;

final class ClassBinderIndexResolver<T> implements BinderIndexResolver<T> {

  @NonNull private final BinderClassResolver<T> typeSelector;
  @NonNull private BaseRecyclerAdapter<T, ?>[] binders;

  private ClassBinderIndexResolver(@NonNull BinderClassResolver<T> typeSelector,
                                   @NonNull BaseRecyclerAdapter<T, ?>[] binders) {
    this.typeSelector = typeSelector;
    this.binders = binders;
  }

  @NonNull
  static <T> ClassBinderIndexResolver<T> create(@NonNull BinderClassResolver<T> typeSelector,
                                                @NonNull BaseRecyclerAdapter<T, ?>[] binders) {
    return new ClassBinderIndexResolver<>(typeSelector, binders);
  }

  @Override
  public int getBinderIndex(int index, @NonNull T item) {
    Class itemType = typeSelector.getBinderClass(index, item);
    for (int i = 0; i < binders.length; i++) {
      // This is exact class equality, so a subclass instance does not match. With duplicates the
      // first index wins, and no match throws an exception that lists the class name and the
      // array.
      if (binders[i].getClass().equals(itemType)) {
        return i;
      }
    }

    throw new IndexOutOfBoundsException(
        String.format("%s is out of your registered binders'(%s) bounds.", itemType.getName(),
            Arrays.toString(binders)));
  }
}
