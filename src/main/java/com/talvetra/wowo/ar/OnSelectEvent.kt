/*
 * Callback interface invoked when the item at a given position is selected.
 */
package com.talvetra.wowo.ar

interface OnSelectEvent {
    fun onSelect(position:Int)
}
