/*
 * String and port constants for the IM server: an official entry and a lab entry. XH and XP alias
 * one of the listed hosts and one of the listed ports.
 */
package com.talvetra.framework.im;

public class Configs {

    public static final String HS = "";
    public static final String HA = "";
    public static final String HI = "";
    public static final String HCI_P2P = "";

    public static final String OFFICIAL_XH = "ap.app.example";
    public static final int OFFICIAL_XP = 8443;

    //Lab测试地址
    public static final String LAB_XH = "203.0.113.10";
    public static final int LAB_XP = 8443;

    // 实际使用的服务地址
    public static final String XH = OFFICIAL_XH;
    public static final int XP = LAB_XP;
}
