/*
 * Static helpers for download failures. handleFailure returns early for error code 12 and for any
 * item whose loader type is not UNZIP_FILE. report404, which the downloader calls on a "-404"
 * code, assembles a JSON object holding the error type, message and URL.
 */
package dynamicresource;

import com.talvetra.mdlog.MDLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DownloadError;

public class ResourceErrorReporter {


    public static void handleFailure(ResourceItem item, DownloadError error) {
        if (error.getErrorCode() == 12) {
            return;
        }

        int loaderType = item.getLoaderType();
        if (loaderType != ResourceItem.UNZIP_FILE) {
            return;
        }

        Map<String, String> extra = new HashMap<>();
    }

    public static void report404(String url) {
        Map<String, String> extra = new HashMap<>();
        // JSONObject.put can throw, and anything thrown here is logged and swallowed, so report404
        // never propagates an exception.
        try {
            JSONObject object = new JSONObject();
            object.put("errorType", "15_");
            object.put("errorMsg", "download404");
            object.put("downloadUrl", url);
        } catch (Throwable e) {
            MDLog.printErrStackTrace("DynamicResource", e);
        }
    }

}
