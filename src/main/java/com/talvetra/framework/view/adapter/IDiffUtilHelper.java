/*
 * Two checks a model runs against another: same item, same content.
 */
package com.talvetra.framework.view.adapter;

import android.support.annotation.NonNull;

public interface IDiffUtilHelper<T> {

    boolean isItemTheSame(@NonNull T other);

    boolean isContentTheSame(@NonNull T other);
}
