/*
 * Common base for the preview fragments; every subclass shares the same preview layout.
 */
package com.talvetra.wowo.preview

import com.talvetra.framework.base.BaseFragment
import com.talvetra.wowo.R

/**
 * 预览页基类Fragment
 */
abstract class BasePreviewFragment : BaseFragment(){

    override fun getLayout():Int{
        return R.layout.fragment_preview
    }

}
