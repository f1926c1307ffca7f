/*
 * Callbacks for setting rows: a tap, a long press that returns whether it was consumed, and a
 * switch toggle with its new state.
 */
package unnamed

import android.view.View
import com.talvetra.momo.android.view.MomoSwitchButton
import unnamed.SettingItem

/**
 * desc: Item点击回调事件
 */
interface OnItemCellClickListener {
    fun onItemClick(settingItem: SettingItem, clickedView: View)
    fun onItemLongClick(settingItem: SettingItem, clickedView: View): Boolean
    fun onSwitchClick(settingItem: SettingItem, open: Boolean, button: MomoSwitchButton)
}
