/*
 * Settings view contract for the visitor list that reports load errors and completion.
 */
package com.talvetra.wowo.setting.views

import com.talvetra.wowo.setting.ISettingView

interface IVisitorView : ISettingView {
    fun onLoadError(errorType: Int)

    fun onLoadFinish()
}
