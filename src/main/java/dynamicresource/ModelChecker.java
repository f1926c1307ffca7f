/*
 * Checks whether model and material resource directories exist and, when some are missing, asks
 * DynamicResourceManager to preload exactly those names with the given throttling, dialog and
 * listener settings. Each method returns true only when nothing is missing; then no preload starts
 * and the listener is not called from here. False means a download was requested, and the caller
 * should wait for the listener.
 */
package dynamicresource;

import com.talvetra.framework.WowoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelChecker {

    /**
     * A null directory from getResourceDir is handled the same as one that does not exist.
     */
    public static boolean checkAllModels(boolean throttled, boolean showDialog,
                                         DownloadListener downloadListener) {
        File file01 = DynamicResourceManager.getInstance().getResourceDir("wowo_face_attribute_model");
        File file02 = DynamicResourceManager.getInstance().getResourceDir("wowo_matting_sg_model");
        File file03 = DynamicResourceManager.getInstance().getResourceDir("wowo_face_recognition_model");
        File file04 = DynamicResourceManager.getInstance().getResourceDir("wowo_couple_material");
        List<String> names = new ArrayList<>();
        if (file01 == null || !file01.exists()) {
            names.add("wowo_face_attribute_model");
        }
        // The matting model counts as missing only where WowoUtils.isHighEndDevice() is true; on
        // other devices its absence is ignored.
        if ((file02 == null || !file02.exists()) && WowoUtils.isHighEndDevice()) {
            names.add("wowo_matting_sg_model");
        }
        if (file04 == null || !file04.exists()) {
            names.add("wowo_couple_material");
        }
        if (file03 == null || !file03.exists()) {
            names.add("wowo_face_recognition_model");
        }
        // Example: if only the attribute model and the couple material are absent, one preload
        // call receives both names and the method returns false.
        if (names.size() > 0) {
            DynamicResourceManager.getInstance().preloadResources(throttled, showDialog,
                    downloadListener, names.toArray(new String[names.size()]));
            return false;
        }
        return true;
    }

    /**
     * Single-resource variant of the same check; building a list keeps the preload call identical
     * to checkAllModels.
     */
    public static boolean checkMattingModel(boolean throttled, boolean showDialog,
                                            DownloadListener downloadListener) {
        File file = DynamicResourceManager.getInstance().getResourceDir("wowo_matting_sg_model");
        List<String> names = new ArrayList<>();
        if (file == null || !file.exists()) {
            names.add("wowo_matting_sg_model");
        }
        if (names.size() > 0) {
            DynamicResourceManager.getInstance().preloadResources(throttled, showDialog,
                    downloadListener, names.toArray(new String[names.size()]));
            return false;
        }
        return true;
    }

    public static boolean checkRecognitionModel(boolean throttled, boolean showDialog,
                                                DownloadListener downloadListener) {
        File file = DynamicResourceManager.getInstance().getResourceDir("wowo_face_recognition_model");
        List<String> names = new ArrayList<>();
        if (file == null || !file.exists()) {
            names.add("wowo_face_recognition_model");
        }
        if (names.size() > 0) {
            DynamicResourceManager.getInstance().preloadResources(throttled, showDialog,
                    downloadListener, names.toArray(new String[names.size()]));
            return false;
        }
        return true;
    }
}
