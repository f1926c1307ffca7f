/*
 * Tells whether a path lies in a common screenshot folder; a null path gives false.
 */
package unnamed;

public class ScreenshotFilter {

    public static boolean isScreenshot(String path) {
        return path != null
                && (path.contains("/DCIM/Screenshots") || path.contains("/Pictures/Screenshots"));
    }

}
