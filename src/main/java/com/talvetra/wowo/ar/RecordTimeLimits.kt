package com.talvetra.wowo.ar

/*
 * 录制的时长限制
 */

/**最小录制时间*/
const val MIN_RECORD_ITME = 1000L

/**最大录制时间*/
const val MAX_RECORD_ITME = 15000L

/**情侣脸的录制时间*/
const val COUPLE_MAX_RECORD_ITME = 20000L
