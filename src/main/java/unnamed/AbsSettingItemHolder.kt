package unnamed

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Row holder of SettingAdapter: inflates its layout into the list and reports taps to listener.
 */
abstract class AbsSettingItemHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    var listener: OnItemCellClickListener? = null

    abstract fun setData(data: SettingItem)
}
