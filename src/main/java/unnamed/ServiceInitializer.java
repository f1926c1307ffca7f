package unnamed;

import android.app.Application;

import com.talvetra.wwutil.preference.PreferenceUtil;

/**
 * Start-up of the app-wide stores the rest of the code reads: the system preference file, which
 * PreferenceUtil asks to be opened once the app has started.
 */
public class ServiceInitializer {

    public static void init(Application application) {
        PreferenceUtil.initSystemPreference(application);
    }
}
