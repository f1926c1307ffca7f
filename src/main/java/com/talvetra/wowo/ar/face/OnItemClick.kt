/*
 * Callback for a tap on a DBFaceImage item, with its position in the list.
 */
package com.talvetra.wowo.ar.face

import com.lanrerix.basedataobjectbox.filter.DBFaceImage

/**
 * @ClassName:     OnItemClick
 */
interface OnItemClick {
    fun onItemClick(dbFaceImage: DBFaceImage?, position: Int)
}
