package com.talvetra.framework.view.multitype;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain {@link TypePool}: three parallel lists of class, binder and linker.
 */
public class MultiTypePool implements TypePool {

    private final @NonNull List<Class<?>> classes;
    private final @NonNull List<ItemViewBinder<?, ?>> binders;
    private final @NonNull List<Linker<?>> linkers;

    public MultiTypePool() {
        this.classes = new ArrayList<>();
        this.binders = new ArrayList<>();
        this.linkers = new ArrayList<>();
    }

    @Override
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder,
                            @NonNull Linker<T> linker) {
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
    }

    @Override
    public boolean unregister(@NonNull Class<?> clazz) {
        boolean removed = false;
        while (true) {
            int index = classes.indexOf(clazz);
            if (index != -1) {
                classes.remove(index);
                binders.remove(index);
                linkers.remove(index);
                removed = true;
            } else {
                break;
            }
        }
        return removed;
    }

    @Override
    public int size() {
        return classes.size();
    }

    @Override
    public int firstIndexOf(@NonNull final Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index != -1) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public Class<?> getClass(int index) {
        return classes.get(index);
    }

    @NonNull
    @Override
    public ItemViewBinder<?, ?> getItemViewBinder(int index) {
        return binders.get(index);
    }

    @NonNull
    @Override
    public Linker<?> getLinker(int index) {
        return linkers.get(index);
    }
}
