/*
 * Builds a dialog with no title that cannot be cancelled, sized 277 by 420 dp. It shows the splash
 * album layout and reports taps on its sure view to a listener registered through setListener.
 */
package com.talvetra.wowo.recommend

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.talvetra.framework.base.NoDoubleClickListener
import com.talvetra.wwutil.UIUtils

class LocalAlbumSplashDialog(context: Context) : Dialog(context, R.style.AppTheme_Light_FullScreenDialogAct) {
    private var sure: TextView? = null
    private var listener: onSureClickListener? = null

    interface onSureClickListener {
        fun ckick()
    }

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_splash_album)
        // Back presses and touches outside cannot dismiss it, so the caller has to dismiss it
        // itself, for example from the listener.
        setCancelable(false)
        val dialogWindow = window
        val params = dialogWindow!!.attributes
        // Both sizes are converted from dp to whole pixels. They only take effect once the edited
        // attributes are assigned back to the window.
        params.width = UIUtils.dipToPxTruncated(277f)
        params.height = UIUtils.dipToPxTruncated(420f)
        dialogWindow.attributes = params
        dialogWindow.setWindowAnimations(R.style.citycard_dialog_style)
        sure = findViewById<View>(R.id.sure) as TextView?
        sure?.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View?) {
                // The listener is read at click time, so it can be set after construction. If none
                // has been set, the tap does nothing.
                listener?.ckick()
            }

        })
    }

    fun setListener(listener: onSureClickListener) {
        this.listener = listener
    }
}
