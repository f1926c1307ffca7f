/*
 * Shared constants for downloads: a table name, status codes from 0 (not downloaded) to 6
 * (cancelled), download and video type codes, and priority levels.
 */
package com.talvetra.wwutil;

public class DownloadConstant {

    public static final String TableName = "download";

    // 下载状态
    // 未下载
    public static final int STATUS_DEFAULT = 0;
    // 启动
    public static final int STATUS_START = 1;
    // 下载中
    public static final int STATUS_DOWNLOADING = 2;
    // 下载完成
    public static final int STATUS_COMPLETE = 3;
    // 下载暂停
    public static final int STATUS_PAUSE = 4;
    // 下载失败
    public static final int STATUS_FAILED = 5;

    // 下载取消
    public static final int STATUS_CANCEL = 6;

    // 游戏的下载类型
    public static final int DOWNLOAD_TYPE_GAME = 0;
    // 视频的下载类型
    public static final int DOWNLOAD_TYPE_VIDEO = 1;
    // 通用的下载类型
    public static final int DOWNLOAD_TYPE_COMMON = 2;

    // 广告视频
    public static final int VIDEO_TYPE_AD = 1;
    // 普通视频
    public static final int VIDEO_TYPE_NORMAL = 0;

    // 下载优先级
    public static final int PRIORITY_DEFAULT = 50;
    /**
     * Candidate priority sits below the default of 50 and active-start sits above it, so the three
     * values are ordered 0 < 50 < 100.
     */
    public static final int PRIORITY_CANDIDATE = 0;
    public static final int PRIORITY_ACTIVE_START = 100;

}
