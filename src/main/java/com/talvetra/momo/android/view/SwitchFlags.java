package com.talvetra.momo.android.view;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declared as exclusive values, not combinable flags: the values run from 0 to 3, so FLAG_FOURTH
 * would equal FLAG_SECOND | FLAG_THIRD.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = false,
        value = {
                SwitchFlags.FLAG_FIRST,
                SwitchFlags.FLAG_SECOND,
                SwitchFlags.FLAG_THIRD,
                SwitchFlags.FLAG_FOURTH,
        })
public @interface SwitchFlags {
    public static final int FLAG_FIRST = 0;
    public static final int FLAG_SECOND = 1;
    public static final int FLAG_THIRD = 2;
    public static final int FLAG_FOURTH = 3;
}
