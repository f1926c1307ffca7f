/*
 * Event carrying a free-text debug message; the constants are preset messages for connection and
 * face-query stages.
 */
package com.talvetra.framework.event;

public class ScanDebugEvent extends BaseEvent {

    /**
     * Any string can be passed; the constants are only ready-made values.
     */
    public String message;
    public static final String IM_CONNECTED = "IM 连接成功";
    public static final String IM_DISCONNECT = "IM 断开";
    public static final String FACE_SEND = "开始查询人脸信息";
    public static final String FACE_DETECTED = "检测到人脸";
    public static final String FACE_BACK = "查询人脸成功";
    public static final String FACE_VOTE_ING = "需要投票";
    public static final String FACE_VOTE_END = "完成投票";

    public ScanDebugEvent(String message) {
        this.message = message;
    }
}
