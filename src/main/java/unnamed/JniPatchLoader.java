/*
 * Loads native libraries from a patch directory through NativeLibLoader, using the application's
 * class loader, and reports the outcome as a load event.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;
import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;

import java.io.File;
import java.io.IOError;

public class JniPatchLoader implements PatchLoader {
    @Override
    public boolean load(File targetFile) {
        // listFiles is null for a non-directory or unreadable path, so such targets return false
        // without any event.
        if (targetFile.listFiles() == null) {
            return false;
        }

        try {
            NativeLibLoader.load(WowoUtils.getWowoApplication().getBaseContext().getClassLoader(), targetFile.getAbsoluteFile());
            ResourceEvents.logEvent(ResourceEvents.EVENT_LOAD, ResourceEvents.STATUS_SUCCESS, null);
            return true;
        } catch (Throwable t) {
            MDLog.printErrStackTrace("DynamicResource", t);
            ResourceEvents.logEvent(ResourceEvents.EVENT_LOAD, ResourceEvents.STATUS_FAILURE, null);
            Crashlytics.logException(new Exception("load jni error", t));
            throw new IOError(t);
        }
    }
}
