/*
 * Settings view contract that refreshes its display from an open or closed flag.
 */
package com.talvetra.wowo.setting.views

import com.talvetra.wowo.setting.ISettingView

interface IContactView : ISettingView {
    fun updateView(open: Boolean)
}
