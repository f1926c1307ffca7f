/*
 * Binds a setting entry to a row whose content text is restyled as a square badge, with centered
 * white text on a drawable background. Only taps are passed to the inherited listener; this holder
 * sets no long-press handler.
 */
package unnamed

import android.graphics.Color
import android.support.annotation.LayoutRes
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.wowo.R
import com.talvetra.wwutil.UIUtils
import unnamed.SettingItem

class SimilarItemHolder(
        parent: ViewGroup,
        @LayoutRes
        layoutId: Int = R.layout.setting_similar_item
) : AbsSettingItemHolder(parent, layoutId) {

    private val titleView: TextView = UIUtils.findView(itemView, R.id.title)
    private val textView: TextView = UIUtils.findView(itemView, R.id.text)
    private val arrowView: ImageView = UIUtils.findView(itemView, R.id.arrow)

    override fun setData(data: SettingItem) {
        titleView.text = data.title
        textView.text = data.content
        textView.visibility = View.VISIBLE
        // The arrow is always shown here; available is not read.
        arrowView.visibility = View.VISIBLE
        textView.setBackgroundResource(R.drawable.shape_corner_ffff2b7f_25)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.WHITE)
        // The params object is edited in place and then set back so that the new size takes
        // effect. The width copies the converted height, so the badge stays square whatever pixel
        // value the conversion gives.
        val layoutParams = textView.layoutParams
        layoutParams.height = UIUtils.dipToPxTruncated(25f)
        layoutParams.width = layoutParams.height
        textView.layoutParams = layoutParams
        itemView.setOnClickListener {
            listener?.onItemClick(data, itemView)
        }
    }
}
