/*
 * Callback for a tapped visitor entry; the user may be null.
 */
package unnamed

import com.talvetra.framework.bean.WowoUserBean

interface OnVisitorItemClickListener {
    fun onItemClick(user: WowoUserBean?)
}
