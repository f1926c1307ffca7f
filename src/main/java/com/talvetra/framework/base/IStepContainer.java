/*
 * Step navigation: switch to a BaseStepFragment subclass or go back, each call returning a
 * boolean.
 */
package com.talvetra.framework.base;

import android.support.annotation.NonNull;

public interface IStepContainer {
    public boolean switchTo(@NonNull Class<? extends BaseStepFragment> clazz);

    public boolean switchBack();
}
