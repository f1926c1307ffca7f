/*
 * Callback for a list item click that receives the item's MomentFace, which may be null, and its
 * position.
 */
package unnamed

import com.talvetra.framework.bean.MomentFace

interface OnItemClick {
    fun onItemClick(momentFace: MomentFace?, position: Int)
}
