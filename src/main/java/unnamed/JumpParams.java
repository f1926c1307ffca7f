/*
 * Carries the arguments of one jump from JumpHelper to JumpDispatcher.dispatch. Fields are set
 * only through the nested Builder, whose setters write straight into the JumpParams it created and
 * return the builder for chaining; the getters expose them read-only, and any object field never
 * set stays null.
 */
package unnamed;

import com.talvetra.framework.innergoto.callback.GotoCallback;
import android.content.Context;

import java.util.Map;

public class JumpParams {
    private String url;
    private Context context;
    private GotoCallback callback;
    private String from;
    private String oldFrom;
    private String sourceData;
    private Map<String, String> extras;
    /**
     * Without setTransition this stays TYPE_NONE (0), which applyTransition leaves as the default
     * animation; -1 is the code that disables it.
     */
    private int transition = TransitionType.TYPE_NONE;

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public GotoCallback getCallback() {
        return callback;
    }

    public String getFrom() {
        return from;
    }

    public String getOldFrom() {
        return oldFrom;
    }

    public String getSourceData() {
        return sourceData;
    }

    public int getTransition() {
        return transition;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    // 构建者模式实现参数分离
    public static class Builder {

        /**
         * One instance per builder: build returns this same object, so a setter called after build
         * changes a JumpParams already handed out.
         */
        private JumpParams request = new JumpParams();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setContext(Context context) {
            request.context = context;
            return this;
        }

        public Builder setCallback(GotoCallback callback) {
            request.callback = callback;
            return this;
        }

        public Builder setFrom(String from) {
            request.from = from;
            return this;
        }

        public Builder setOldFrom(String oldFrom) {
            request.oldFrom = oldFrom;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            request.extras = extras;
            return this;
        }

        public Builder setTransition(int transition) {
            request.transition = transition;
            return this;
        }

        public Builder setSourceData(String sourceData) {
            request.sourceData = sourceData;
            return this;
        }

        public JumpParams build() {
            return request;
        }
    }
}
