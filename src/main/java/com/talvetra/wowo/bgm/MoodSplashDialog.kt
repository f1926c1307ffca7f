/*
 * Shows the mood splash layout in a fixed-size dialog and passes a tap on its sure view to an
 * optional listener. The listener is read from a field only when the tap happens. So setListener
 * can be called before or after the dialog is shown, and with no listener set the tap does
 * nothing.
 */
package com.talvetra.wowo.bgm

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.talvetra.framework.base.NoDoubleClickListener
import com.talvetra.wowo.R
import com.talvetra.wwutil.DisplayUtils

/**
 * @Package: com.talvetra.wowo.bgm
 * @ClassName: MoodSplashDialog
 */
class MoodSplashDialog constructor(context: Context) : Dialog(context, R.style.AppTheme_Light_FullScreenDialogAct) {
    private var sure: TextView? = null
    private var listener: onSureClickListener? = null
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(R.layout.layout_splash_mood)
        // Back presses and outside taps will not dismiss the dialog, so closing it is left to
        // whoever owns it.
        setCancelable(false)

        with(window!!) {
            val params = attributes
            params.width = DisplayUtils.dipToPxTruncated(290f)
            // The size is 290 by 380 dp, converted to whole pixels.
            params.height = DisplayUtils.dipToPxTruncated(380f)
            attributes = params
            setWindowAnimations(R.style.citycard_dialog_style)
        }

        sure = findViewById(R.id.sure)
        sure?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                listener?.ckick()
            }

        })

    }

    fun setListener(listener: onSureClickListener) {
        this.listener = listener
    }

    interface onSureClickListener {
        fun ckick()
    }
}
