/*
 * Two Context extensions build a toast and show it through VdsAgent; dToast does so only when
 * AppUtils.debugMode is set, while toast always does.
 */
package com.talvetra.framework

import android.content.Context
import android.widget.Toast
import com.growingio.android.sdk.agent.VdsAgent
import unnamed.AppUtils

/**
 * 封装测试提示
 */
fun Context.dToast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
    // With debug mode off, the message is dropped and nothing is shown.
    if (AppUtils.debugMode) {
        val toast =Toast.makeText(this, msg, duration)
        VdsAgent.showToast(toast)
    }
}

/**
 * 封装正式提示
 */
fun Context.toast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
    val toast =Toast.makeText(this, msg, duration)
    VdsAgent.showToast(toast)
}
