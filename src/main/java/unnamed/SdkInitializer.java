package unnamed;

import android.app.Application;

import com.talvetra.framework.plugin.WeixinApi;

/**
 * Start-up of the outside SDKs that take the application: the WeChat SDK gets the app registered
 * (WeixinApi creates its API with the application context and registers the app id).
 */
public class SdkInitializer {

    public static void init(Application application) {
        WeixinApi.get();
    }
}
