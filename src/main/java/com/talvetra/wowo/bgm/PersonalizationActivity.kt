/*
 * Runs a camera preview on a SurfaceView through BaseRecordPresenter, with PersonalizationFragment
 * added on top to pick mood and music. The fragment reports each pick through
 * OnFragmentChangeListener, and the chosen MaskModel is stored and applied to the presenter after
 * 500 ms. The camera opens in onResume and stops in onPause, and finish releases the presenter and
 * cancels pending mask posts.
 */
package com.talvetra.wowo.bgm

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.talvetra.framework.base.BaseActivity
import com.talvetra.wowo.R
import com.talvetra.wowo.scansignup.BaseRecordPresenter
import com.talvetra.wowo.scansignup.IBaseRecordView
import com.dorviria.mcamera.mask.MaskModel
import unnamed.MainThreadPoster
import unnamed.Route

/**
 * @Package: com.talvetra.wowo.bgm
 * @ClassName: PersonalizationActivity
 */
@Route(path = "/app/personalization")
class PersonalizationActivity : BaseActivity(), IBaseRecordView {
    private var surfaceView: SurfaceView? = null
    private var fragment: PersonalizationFragment? = null
    private var presenter: BaseRecordPresenter? = null

    /**
     * mHasResume is true between onResume and onPause, and mIsPreview becomes true once openCamera
     * succeeds. Together they let startPreview open the camera only once and only while resumed.
     */
    private var mHasResume = false
    private var mIsPreview = false
    private var mTriggerTip: TextView? = null
    /**
     * The last mask chosen in the fragment, kept so it can be applied again when the camera
     * restarts.
     */
    private var bean: MaskModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personalization)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        inits()
    }

    private fun inits() {
        surfaceView = findViewById(R.id.surfece_view)
        mTriggerTip = findViewById(R.id.trigger_tip)
        presenter = BaseRecordPresenter(this, this, surfaceView)
        fragment = PersonalizationFragment()
        fragment?.setNeedAnim(false)
        supportFragmentManager.inTransaction {
            add(R.id.fragment_content, fragment!!)
        }
        fragment?.setFragmentChangeListener(object : OnFragmentChangeListener {
            override fun close() {
                finish()
            }

            override fun moodChangeListener(moodBean: MaskModel?) {
                bean = moodBean
                postMaskMode(moodBean, 500)
            }
        })
        // getStringExtra returns null for a missing MOOD_ID or music_url, so either argument may
        // be null.
        fragment?.setMoodAndMusic(intent.getStringExtra("MOOD_ID"), intent.getStringExtra("music_url"))
    }

    override fun onResume() {
        mHasResume = true
        super.onResume()
        startPreview()
    }

    override fun onPause() {
        mHasResume = false
        mIsPreview = false
        presenter?.stopCamera()
        super.onPause()
    }

    private fun startPreview() {
        if (mHasResume && !mIsPreview) {
            if (presenter != null) {
                presenter?.pauseCamera()
                if (presenter?.openCamera() == true) {
                    mIsPreview = true
                    presenter?.startCamera()
                    // Applies the stored mask again to the newly started camera, for example after
                    // coming back from pause, with the same 500 ms delay.
                    bean?.let { postMaskMode(it, 500) }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Only a false from the fragment blocks the default back action. A true result, or a null
        // fragment, falls through to super.
        if (fragment?.onBackPressed() == false) {
            return
        }
        super.onBackPressed()
    }

    private fun postMaskMode(mood: MaskModel?, delayTime: Long) {
        // Cancel and post use the same hashCode key, so a quick second choice drops the first
        // pending applyMask before queuing its own.
        MainThreadPoster.cancelAll(this.hashCode())
        MainThreadPoster.postDelayed3(hashCode(), Runnable {
            presenter?.applyMask(mood, true)
        }, delayTime)
    }

    override fun finish() {
        // Cleanup and cancelling pending posts run before super.finish, so no queued applyMask
        // runs after the presenter is destroyed.
        presenter?.releaseResources()
        presenter?.destroy()
        MainThreadPoster.cancelAll(this.hashCode())
        super.finish()
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun updateTriggerTipView(visibility: Int, text: String?) {
        mTriggerTip?.visibility = visibility
        mTriggerTip?.text = text
    }

    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        beginTransaction().apply { func() }.commit()
    }
}
