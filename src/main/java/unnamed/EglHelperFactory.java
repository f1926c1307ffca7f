/*
 * Picks the EGL implementation by platform level: the EGL14 helper from API 17, where
 * android.opengl.EGL14 exists, and the EGL10 helper otherwise, both built from the same three
 * strategies.
 */
package unnamed;

import android.os.Build;

public class EglHelperFactory {

    public static EglHelper create(EglConfigs.ConfigChooser configChooser,
                                                  EglConfigs.ContextFactory contextFactory,
                                                  EglConfigs.SurfaceFactory eglSurfaceFactory) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return new Egl14Helper(configChooser, contextFactory, eglSurfaceFactory);
        } else {
            return new Egl10Helper(configChooser, contextFactory, eglSurfaceFactory);
        }
    }

}
