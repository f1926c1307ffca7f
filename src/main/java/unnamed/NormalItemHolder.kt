/*
 * Binds one setting entry to a plain row: its title, its content and an arrow shown only when the
 * entry is available. Taps and long presses on the row are passed, with the entry, to the
 * inherited listener if one is set.
 */
package unnamed

import android.support.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.wowo.R
import com.talvetra.wwutil.UIUtils
import unnamed.SettingItem

class NormalItemHolder(
        parent: ViewGroup,
        @LayoutRes
        layoutId: Int = R.layout.setting_normal_item
) : AbsSettingItemHolder(parent, layoutId) {

    private val titleView: TextView = UIUtils.findView(itemView, R.id.title)
    private val textView: TextView = UIUtils.findView(itemView, R.id.text)
    private val arrowView: ImageView = UIUtils.findView(itemView, R.id.arrow)

    override fun setData(data: SettingItem) {
        titleView.text = data.title
        textView.visibility = View.VISIBLE
        textView.text = data.content
        // Both branches set the visibility, so a row bound again to another entry never keeps the
        // previous arrow state.
        if (data.available) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }

        itemView.setOnClickListener {
            listener?.onItemClick(data, itemView)
        }

        itemView.setOnLongClickListener {
            // With no listener the long press returns false, so it is not consumed.
            listener?.onItemLongClick(data, itemView) ?: false
        }
    }
}
