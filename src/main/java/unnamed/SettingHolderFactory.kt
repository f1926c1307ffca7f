package unnamed

import android.view.ViewGroup

object SettingHolderFactory {
    /**
     * Unknown types fall back to a plain row, so this never throws.
     */
    fun create(parent: ViewGroup, type: Int): AbsSettingItemHolder {
        return when (type) {
            // item types shown as a plain row
            1, 2, 4, 5, 6, 7, 9
            -> NormalItemHolder(parent)
            // Only type 3 uses the badge-style row.
            3 -> SimilarItemHolder(parent)
            // item types shown with a switch
            10, 14, 15, 16, 17
            -> SwitchItemHolder(parent)
            else -> NormalItemHolder(parent)
        }
    }
}
