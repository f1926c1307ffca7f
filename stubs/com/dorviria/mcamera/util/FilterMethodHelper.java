// Stand-in for the mcamera SDK (not served): GLSL helper functions shared by filter shaders.
package com.dorviria.mcamera.util;

public class FilterMethodHelper {

    public static String unpremultiply() {
        return "vec4 unpremultiply(vec4 s) {\n"
                + "    return s.a > 0.0 ? vec4(s.rgb / s.a, s.a) : s;\n"
                + "}\n";
    }

    public static String premultiply() {
        return "vec4 premultiply(vec4 s) {\n"
                + "    return vec4(s.rgb * s.a, s.a);\n"
                + "}\n";
    }

    /** Source-over: overlay drawn over base by the overlay's alpha. */
    public static String normalBlend() {
        return "vec4 normalBlend(vec4 base, vec4 overlay) {\n"
                + "    vec4 b = premultiply(base);\n"
                + "    vec4 o = premultiply(overlay);\n"
                + "    return unpremultiply(o + b * (1.0 - o.a));\n"
                + "}\n";
    }
}
