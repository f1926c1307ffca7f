// Stand-in for the XE effects engine's body input (native, not served): keeps the body poses last handed to the
// engine.
package com.dorviria.xeengine.cv;

import java.util.List;

public class CVBody {
    private static volatile List<?> bodies;

    public static void setBodyInfo(List<?> bodyInfo) {
        bodies = bodyInfo;
    }
}
