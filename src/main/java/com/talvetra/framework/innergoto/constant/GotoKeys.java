/*
 * Holds the known goto key strings and a static set that is filled once at class load, so
 * isTagMatch can test membership without rebuilding the set.
 */
package com.talvetra.framework.innergoto.constant;

import java.util.HashSet;
import java.util.Set;

public class GotoKeys {
    public static final String POST_GOTO = "post";//上报
    public static final String GOTO_DEEPLINK = "goto_deeplink";//唤起app
    public static final String GOTO_ALERT = "goto_alert";//弹窗
    public static final String GOTO_ADD_FRIEND = "goto_add_friend"; // 添加好友界面
    private static Set<String> gotoCollection = new HashSet<String>();

    static {
        getAll();
    }


    private static void getAll() {
        gotoCollection.add(POST_GOTO);
        gotoCollection.add(GOTO_DEEPLINK);
        gotoCollection.add(GOTO_ALERT);
        gotoCollection.add(GOTO_ADD_FRIEND);
    }


    /**
     * Exact, case-sensitive lookup; a null or unknown tag returns false.
     */
    public static boolean isTagMatch(String tagString) {
        return gotoCollection.contains(tagString);
    }
}
