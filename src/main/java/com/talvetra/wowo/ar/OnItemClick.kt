/*
 * Callback interface for reacting to a click on the item at a given position.
 */
package com.talvetra.wowo.ar

interface OnItemClick {
    fun onItemClick(position: Int)
}
