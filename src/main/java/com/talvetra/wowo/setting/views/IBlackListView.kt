/*
 * Contract for a black-list settings view that reports load errors and completion.
 */
package com.talvetra.wowo.setting.views

import com.talvetra.wowo.setting.ISettingView

interface IBlackListView : ISettingView {

    fun onLoadError(errorType: Int)

    fun onLoadFinish()
}
