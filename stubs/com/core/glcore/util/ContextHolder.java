// Stand-in for the glcore SDK (com.core.glcore.util.ContextHolder): the application context the
// SDK keeps once initialised.
package com.core.glcore.util;

import android.content.Context;

public class ContextHolder {
    public static Context sContext;
}
