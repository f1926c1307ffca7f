/*
 * Hosts a video preview screen that wires its buttons, video surface and lazily inflated share
 * panel to a presenter, which drives playback and calls back through the view interface. The
 * initViews pass must run before onLoad, since it sets the lateinit views and reads the source
 * value that onLoad uses to choose between two presenter types. Clicks, lifecycle events and back
 * presses are passed on to the presenter. The presenter in turn asks the fragment to show dialogs,
 * the share panel or tags, or to finish with a result.
 */
package com.talvetra.wowo.preview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.wowo.R
import com.talvetra.wowo.wowoplayerlib.ExoTextureLayout
import com.talvetra.wwutil.UIUtils
import com.talvetra.wwutil.ValueUtils
import unnamed.ImVideoPreviewPresenter
import unnamed.LoadingDialog
import unnamed.Router
import unnamed.VideoPreviewContract
import unnamed.VideoPreviewPresenter

class VideoPreviewFragment : BasePreviewFragment(), VideoPreviewContract.VideoPreviewView, View.OnClickListener {

    // Title bar
    private lateinit var mBtnClose: View
    private lateinit var mBtnSave: View
    private lateinit var mBtnShare: View

    // Video layout
    private lateinit var mTargetUserTags: ViewStub
    private lateinit var mTextureLayout: ExoTextureLayout
    /**
     * Null when the fragment has no arguments. A missing key reads as 0, so both cases keep the
     * share button and use VideoPreviewPresenter.
     */
    private var mSourceFrom: Int? = null
    // Share layout
    private var shareStub: ViewStub? = null

    private var mShareLayout: StoryShareView? = null
    private var mProcessDialog: LoadingDialog? = null

    private var mPresenter: VideoPreviewContract.VideoPreviewPresenterInterface? = null

    override fun initViews(contentView: View) {
        shareStub = UIUtils.findView(contentView, R.id.share_view_stub) as ViewStub?
        mTextureLayout = (UIUtils.findView(contentView, R.id.stub_video) as ViewStub).inflate() as ExoTextureLayout
        mTargetUserTags = UIUtils.findView(contentView, R.id.stub_user_tags) as ViewStub

        mBtnClose = UIUtils.findView(contentView, R.id.btn_close)
        mBtnSave = UIUtils.findView(contentView, R.id.btn_save)
        mBtnShare = UIUtils.findView(contentView, R.id.btn_publish)

        // 设置点击响应
        setupButtons()
    }

    private fun setupButtons() {
        mBtnClose.setOnClickListener(this)
        mBtnSave.setOnClickListener(this)
        mBtnShare.setOnClickListener(this)
        mSourceFrom = arguments?.getInt("source_from")
        // Source 6 hides the share button
        if (mSourceFrom == 6) mBtnShare.visibility = View.GONE else mBtnShare.visibility = View.VISIBLE
    }

    override fun onLoad() {
        // Source 6 selects ImVideoPreviewPresenter, matching the hidden share button. For example,
        // source_from = 3 gives VideoPreviewPresenter.
        mPresenter = if (mSourceFrom == 6) {
            ImVideoPreviewPresenter(this)
        } else {
            VideoPreviewPresenter(this)
        }
        mPresenter?.init(arguments, mTextureLayout)
    }

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Only the view id reaches the presenter, which decides what close, save and publish do.
        mPresenter?.onClick(v.id)
    }

    override fun updateTargetUserTags(tags: List<TagBean>?) {
        // The tag list itself is not passed on. The presenter gets only the stub, which it can
        // inflate and fill.
        if (ValueUtils.isEmpty(tags)) return
        mPresenter?.setTargetUserTags(mTargetUserTags)
    }

    override fun showShareDialog(content: String) {
        // A new dialog is built only when none is showing. Otherwise the message of the open
        // dialog is replaced.
        if (mProcessDialog == null || !mProcessDialog!!.isShowing) {
            mProcessDialog = LoadingDialog(activity, content)
            showDialog(mProcessDialog)
        }
        mProcessDialog?.setMessage(content)
    }

    override fun dismissProcessDialog() {
        dismissDialog()
    }

    override fun showShareView() {
        if (shareStub == null) return
        // A ViewStub can be inflated only once, so later calls just make the existing panel
        // visible again.
        if (mShareLayout == null) {
            mShareLayout = shareStub?.inflate() as StoryShareView
        } else {
            mShareLayout?.visibility = View.VISIBLE
        }
        mPresenter?.setShareView(mShareLayout!!)
    }

    override fun openUserProfile(wowoId: String?) {
        if (TextUtils.isEmpty(wowoId)) return
        Router.getInstance().build("/WowoProfileLib/profile").withString("user.info.wowo.id", wowoId)
            .withTransition(R.anim.activity_arote, R.anim.activity_arote).navigation(activity)
    }

    override fun updateIconVisibility(show: Boolean) {
        if (show) {
            mBtnClose.visibility = View.VISIBLE
            mBtnSave.visibility = View.VISIBLE
        } else {
            mBtnClose.visibility = View.GONE
            mBtnSave.visibility = View.GONE
        }
    }

    override fun exit(data: Bundle) {
        // Returns the presenter's bundle as extras of a RESULT_OK intent to the calling activity.
        activity?.setResult(Activity.RESULT_OK, Intent().putExtras(data))
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.resume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.release()
        // The presenter is released before the texture layout it was given in init.
        mTextureLayout.release()
    }

    override fun onBackPressed(): Boolean {
        // An open share panel takes the back press: it is hidden, the buttons come back and
        // playback resumes, so the screen stays open.
        if (mShareLayout != null && mShareLayout?.visibility == View.VISIBLE) {
            mShareLayout?.visibility = View.GONE
            updateIconVisibility(true)
            mPresenter?.resume()
            return true
        }
        return super.onBackPressed()
    }
}
