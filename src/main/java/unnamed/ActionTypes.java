/*
 * Holds the gotokey strings the jump code recognises and a set of them, filled by the static
 * initializer when the class loads, so the set is complete before any lookup runs.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ActionTypes {
    public static final String POST = "post";
    public static final String GOTO_DEEPLINK = "goto_deeplink";
    public static final String GOTO_ALERT = "goto_alert";
    public static final String GOTO_PROFILE = "goto_profile";
    public static final String GOTO_SEND_TAG = "goto_sendTag";
    public static final String GOTO_SEND_SMS = "goto_sendSms";

    private static Set<String> supportedActions = new HashSet<>();

    static {
        registerSupportedActions();
    }

    private static void registerSupportedActions() {
        supportedActions.add(POST);
        supportedActions.add(GOTO_DEEPLINK);
        supportedActions.add(GOTO_ALERT);
        supportedActions.add(GOTO_PROFILE);
        supportedActions.add(GOTO_SEND_TAG);
        supportedActions.add(GOTO_SEND_SMS);
    }

    /**
     * Lookup is exact and case-sensitive: "goto_sendtag" does not match GOTO_SEND_TAG, and null
     * returns false.
     */
    public static boolean isSupportedAction(String action) {
        return supportedActions.contains(action);
    }
}
