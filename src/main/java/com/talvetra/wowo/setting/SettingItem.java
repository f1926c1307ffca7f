package com.talvetra.wowo.setting;

/**
 * Holds one settings row: a title, optional content text, a switch state and a type constant.
 * NewSettingAdapter uses the type as the RecyclerView view type, and types without a case of their
 * own get the normal row layout.
 */
public class SettingItem {
    public static final int UNKNOW = 0;
    public static final int NOTIFY_MESSAGE = 1;
    public static final int WHO_SEE_ME = 2;
    public static final int SIMILAR_ACCOUNT = 3;
    public static final int ABOUT_OMG = 4;
    public static final int LOGOUT = 5;
    public static final int BLACK_LIST = 6;
    public static final int DEVICE_ID = 7;
    public static final int USER_CONTRACT = 8;
    public static final int DEBUG_ENTRANCE = -1;

    public String title, content;
    public boolean checked;
    public int type;

    public SettingItem(String title, String content, int type, boolean checked) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.checked = checked;
    }
}
