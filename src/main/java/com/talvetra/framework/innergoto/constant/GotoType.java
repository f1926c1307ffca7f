package com.talvetra.framework.innergoto.constant;

/**
 * Produced by GotoTypeHelper. Every other key, including GOTO_ADD_FRIEND, maps to Normal.
 */
public enum GotoType {
    Post,//上报
    Deeplink,//唤起APP
    Alert,//弹窗

    Normal //普通界面  下面全部为普通界面
}
