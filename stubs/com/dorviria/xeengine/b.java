// Stand-in for the XE effects engine SDK (native, not served), under the obfuscated name the code
// uses: a(path) tells the engine where its unpacked resources are.
package com.dorviria.xeengine;

public class b {
    private static String resourceRoot;

    public static void a(String path) {
        resourceRoot = path;
    }
}
