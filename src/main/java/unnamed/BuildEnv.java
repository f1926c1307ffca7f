package unnamed;

/**
 * Build switches: debuggable for a debug build, devMode for a developer's build.
 */
public class BuildEnv {

    public static boolean debuggable = false;
    public static boolean devMode = false;
}
