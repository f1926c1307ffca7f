/*
 * Static entry points for opening a jump link; the private constructor keeps the class from being
 * instantiated. Each method fills a JumpParams builder with a different subset of fields and
 * returns JumpDispatcher.dispatch's result, which is false on any exception. Fields left unset
 * stay null, and transition stays TYPE_NONE.
 */
package unnamed;

import com.talvetra.framework.innergoto.callback.GotoCallback;
import android.content.Context;

import java.util.Map;

public class JumpHelper {

    private JumpHelper() {
    }

    /**
     * The minimal form: from, oldFrom and sourceData are null, so a Normal jump stores null for
     * those keys in the parsed map.
     */
    public static boolean open(String jumpUrl, Context context) {
        return JumpDispatcher.dispatch(
                new JumpParams.Builder()
                        .setUrl(jumpUrl)
                        .setContext(context)
                        .build());
    }

    /**
     * extras only reach handleAlert, through the callback URL or a Post jump with params.
     */
    public static boolean openWithExtras(String url, Context context,
            Map<String, String> extras) {
        return JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl(url)
                .setContext(context)
                .setExtras(extras)
                .build());
    }

    /**
     * from only matters on the Normal path, including an Alert jump whose params are empty.
     */
    public static boolean openWithFrom(String url, Context context,
            GotoCallback callback, String from) {
        return JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl(url)
                .setContext(context)
                .setCallback(callback)
                .setFrom(from)
                .build());
    }

    /**
     * The callback only goes to handleAlert and the confirm popup, not to JumpActions.
     */
    public static boolean openWithCallback(String url, Context context,
            GotoCallback callback) {
        return JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl(url)
                .setContext(context)
                .setCallback(callback)
                .build());
    }

    /**
     * The three source fields are written into the parsed map only for Normal jumps, before
     * JumpActions.handle.
     */
    public static boolean openWithSource(String url, Context context, String from, String oldFrom,
            String sourceData) {
        return JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl(url)
                .setContext(context)
                .setFrom(from)
                .setOldFrom(oldFrom)
                .setSourceData(sourceData)
                .build());
    }

    /**
     * transition is used only by Post jumps with params and by the Alert popup; other jumps ignore
     * it.
     */
    public static boolean openWithTransition(String url, Context context,
            String from, String oldFrom, String sourceData, int transition) {
        return JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl(url)
                .setContext(context)
                .setFrom(from)
                .setOldFrom(oldFrom)
                .setSourceData(sourceData)
                .setTransition(transition)
                .build());
    }

    /**
     * Same as openWithSource plus a callback for handleAlert and the popup.
     */
    public static boolean openWithCallbackAndSource(String jumpUrl, Context context,
            GotoCallback callback, String from, String oldFrom, String sourceData) {
        return JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl(jumpUrl)
                .setContext(context)
                .setCallback(callback)
                .setFrom(from)
                .setOldFrom(oldFrom)
                .setSourceData(sourceData)
                .build());
    }

    /**
     * Combines the callback, source fields and transition; only extras stay null.
     */
    public static boolean openWithCallbackSourceTransition(String url, Context context,
            GotoCallback callback, String from, String oldFrom, String sourceData,
            int transition) {
        return JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl(url)
                .setContext(context)
                .setCallback(callback)
                .setFrom(from)
                .setOldFrom(oldFrom)
                .setSourceData(sourceData)
                .setTransition(transition)
                .build());
    }

    /**
     * Sets every JumpParams field, so nothing falls back to a default.
     */
    public static boolean openFull(String url, Context context,
            GotoCallback callback, String from, String oldFrom,
            String sourceData, int transition, Map<String, String> extras) {
        return JumpDispatcher.dispatch(new JumpParams.Builder()
                .setUrl(url)
                .setContext(context)
                .setCallback(callback)
                .setFrom(from)
                .setOldFrom(oldFrom)
                .setSourceData(sourceData)
                .setTransition(transition)
                .setExtras(extras)
                .build());
    }
}
