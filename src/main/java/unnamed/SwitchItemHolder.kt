/*
 * Binds a setting entry to a row with a title, an optional description and a switch set from the
 * entry's checked flag. Row taps and switch toggles are passed, with the entry, to the inherited
 * listener.
 */
package unnamed

import android.support.annotation.LayoutRes
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvetra.momo.android.view.MomoSwitchButton
import com.talvetra.wowo.R
import com.talvetra.wwutil.UIUtils
import unnamed.SettingItem

class SwitchItemHolder(
        parent: ViewGroup,
        @LayoutRes
        layoutId: Int = R.layout.setting_switch_item
) : AbsSettingItemHolder(parent, layoutId) {

    private val titleView: TextView = UIUtils.findView(itemView, R.id.title)
    private val textView: TextView = UIUtils.findView(itemView, R.id.desc)
    private val switchButton: MomoSwitchButton = UIUtils.findView(itemView, R.id.switch_btn)

    override fun setData(data: SettingItem) {
        titleView.text = data.title
        // Null or empty content hides the description, and its old text is left in place.
        if (TextUtils.isEmpty(data.content)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = data.content
        }
        switchButton.visibility = View.VISIBLE
        // The change listener is removed before the state is restored and attached again
        // afterwards. Any change callback raised while binding therefore reaches no listener.
        switchButton.setOnCheckedChangeListener(null)
        switchButton.setCheckedAnimated(data.checked, false)

        switchButton.setOnCheckedChangeListener { _, _ ->
            listener?.onSwitchClick(data, switchButton.isChecked, switchButton)
        }

        itemView.setOnClickListener {
            listener?.onItemClick(data, itemView)
        }

    }
}
