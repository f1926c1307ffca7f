/*
 * Lets a fragment ask its host to close or to apply a chosen MaskModel.
 */
package com.talvetra.wowo.bgm

import com.dorviria.mcamera.mask.MaskModel

/**
 * @ClassName:     OnFragmentChangeListener
 */
interface OnFragmentChangeListener {
    fun close()
    fun moodChangeListener(moodBean: MaskModel?)
}
