@file:JvmName("PlaybackConfig")

package com.talvetra.wowo.playback

import java.util.concurrent.TimeUnit

/**
 * 最大播放时间
 */
val maxPlaybackTime = TimeUnit.SECONDS.toMillis(10)

/**
 * 最小录制时间
 */
val minRecordTime = TimeUnit.SECONDS.toMillis(3)
