package com.talvetra.framework.view.multitype;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import java.util.Arrays;

/**
 * Registers one item class with several binders; the linker given last picks the binder per item.
 */
class OneToManyBuilder<T> implements OneToManyFlow<T>, OneToManyEndpoint<T> {

    private final @NonNull MultiTypeAdapter adapter;
    private final @NonNull Class<? extends T> clazz;
    private ItemViewBinder<T, ?>[] binders;

    OneToManyBuilder(@NonNull MultiTypeAdapter adapter, @NonNull Class<? extends T> clazz) {
        this.clazz = clazz;
        this.adapter = adapter;
    }

    @Override
    @CheckResult
    @SafeVarargs
    @NonNull
    public final OneToManyEndpoint<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
        this.binders = binders;
        return this;
    }

    @Override
    public void withLinker(@NonNull Linker<T> linker) {
        doRegister(linker);
    }

    @Override
    public void withClassLinker(@NonNull final ClassLinker<T> classLinker) {
        doRegister(new Linker<T>() {
            @Override
            public int index(int position, @NonNull T t) {
                Class<?> binderClass = classLinker.index(position, t);
                for (int i = 0; i < binders.length; i++) {
                    if (binders[i].getClass().equals(binderClass)) {
                        return i;
                    }
                }
                throw new IndexOutOfBoundsException(String.format("%s is out of your registered binders'(%s) bounds.",
                        binderClass.getName(), Arrays.toString(binders)));
            }
        });
    }

    private void doRegister(@NonNull final Linker<T> linker) {
        for (ItemViewBinder<T, ?> binder : binders) {
            adapter.registerWithLinker(clazz, binder, linker);
        }
    }
}
