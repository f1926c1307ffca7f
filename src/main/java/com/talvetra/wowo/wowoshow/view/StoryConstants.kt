/*
 * Holds private alert labels, plus the public argument keys under which SHOW_VIDEO_ID and
 * SHOW_VIDEO_ITEM values are stored in a story fragment's arguments Bundle.
 */
package com.talvetra.wowo.wowoshow.view

private const val TEST_VIDEO_URL = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4"
private const val ALERT_TEXT_SAVE_HOMEPAGE = "保存到我的个人主页"
private const val ALERT_TEXT_DOWNLOAD_IMAGE = "保存图片"
private const val ALERT_TEXT_DOWNLOAD_VIDEO = "保存视频"
private const val ALERT_TEXT_DELETE = "从我的故事中删除"
private const val ALERT_TEXT_FORWARD= "发送给朋友"
private const val ALERT_TEXT_REPORT = "举报"

const val SHOW_VIDEO_ID = "show.video.id"
const val SHOW_VIDEO_ITEM = "show.video.item"
