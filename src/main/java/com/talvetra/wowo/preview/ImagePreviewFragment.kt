/*
 * Shows one image preview as a passive view for ImagePreviewPresenter, which receives all clicks
 * and lifecycle events. initViews must run before onLoad, because the presenter later uses the
 * inflated views through callbacks such as updateImage, getImageViewSize and showShareView. The
 * share panel is inflated on its first request and is only shown or hidden after that. Back
 * presses close an open share panel first, and only otherwise reach the default handling.
 */
package com.talvetra.wowo.preview

import android.app.Activity
import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.wowo.R
import com.talvetra.wwutil.UIUtils
import com.talvetra.wwutil.ValueUtils
import unnamed.ImagePreviewInterface
import unnamed.ImagePreviewPresenter
import unnamed.LoadingDialog
import unnamed.ToastUtil
import unnamed.Router

/**
 * 图片预览页Fragment
 */
class ImagePreviewFragment : BasePreviewFragment(),ImagePreviewInterface.View,View.OnClickListener {
    private lateinit var mImageView:ImageView
    private lateinit var mBtnClose: View
    private lateinit var mBtnSave: View
    private lateinit var mBtnShare: View
    private lateinit var mTagsViewStub: ViewStub
    private var shareStub:ViewStub? = null
    private var mShareLayout:StoryShareView? = null
    private var mPresenter: ImagePreviewInterface.Presenter? = null
    // 分享等待框
    private var mProcessDialog: LoadingDialog? = null
    private var mSourceFrom: Int? = null

    override fun initViews(contentView: View) {
        // The image stub is inflated at once, so mImageView exists before the presenter asks for
        // the image or its size.
        mImageView = UIUtils.findView<ViewStub>(contentView, R.id.stub_image).inflate() as ImageView
        shareStub = UIUtils.findView(contentView, R.id.share_view_stub)
        mTagsViewStub = UIUtils.findView(contentView, R.id.stub_user_tags)
        mBtnClose = UIUtils.findView(contentView, R.id.btn_close)
        mBtnSave = UIUtils.findView(contentView, R.id.btn_save)
        mBtnShare = UIUtils.findView(contentView, R.id.btn_publish)

        initEvent()
    }

    private fun initEvent() {
        mBtnClose.setOnClickListener(this)
        mBtnSave.setOnClickListener(this)
        mBtnShare.setOnClickListener(this)
        // Bundle.getInt gives 0 for a missing key, so null occurs only when there are no arguments
        // at all, and the share button is hidden only when the value is exactly 6.
        mSourceFrom = arguments?.getInt("source_from")
        if(mSourceFrom == null || mSourceFrom != 6){
            mBtnShare.visibility = View.VISIBLE
        } else{
            mBtnShare.visibility = View.GONE
        }
    }

    override fun onLoad() {
        mPresenter = ImagePreviewPresenter(this)
        mPresenter?.onCreate(arguments)
    }

    override fun onClick(v: View) {
        mPresenter?.onClick(v.id)
    }

    override fun updateImage(image: Bitmap?) {
        // A recycled bitmap can't be drawn, so it is handled like a missing one: a toast is shown
        // and the view keeps its old content.
        if (image == null || image.isRecycled) {
            ToastUtil.show("图片解析失败")
            return
        }

        mImageView.setImageBitmap(image)
    }

    override fun updateTargetUserTags(tags: List<TagBean>?) {
        // The tags are used only to decide whether to go on, and the presenter then receives only
        // the stub to fill.
        if(ValueUtils.isEmpty(tags)){
            return
        }
        mPresenter?.setTargetUserTags(mTagsViewStub)
    }

    override fun showShareDialog(content: String) {
        // A new dialog is created only when none is showing. Otherwise the current one just gets
        // the new message, so repeated calls don't stack dialogs.
        if(mProcessDialog == null || mProcessDialog?.isShowing != true){
            mProcessDialog = LoadingDialog(activity,content)
            showDialog(mProcessDialog)
        }

        mProcessDialog?.setMessage(content)
    }

    override fun closeShareDialog() {
        // Dismissal goes through the base class helper rather than calling mProcessDialog
        // directly.
        this.dismissDialog()
    }

    override fun showShareView() {
        if(shareStub == null){
            return
        }

        // A ViewStub can be inflated only once, so later calls make the existing panel visible
        // again instead.
        if(mShareLayout == null){
            mShareLayout = shareStub?.inflate() as StoryShareView
        }else{
            mShareLayout?.visibility = View.VISIBLE
        }

        // The callback is attached again on every show. The branch above ensures mShareLayout is
        // non-null here.
        mPresenter?.setShareCallback(mShareLayout!!)
    }

    override fun openUserProfile(wowoId: String?) {
        if(TextUtils.isEmpty(wowoId)){
            return
        }

        Router.getInstance().build("/WowoProfileLib/profile")
                .withString("user.info.wowo.id",wowoId)
                .withTransition(R.anim.activity_arote,R.anim.activity_arote)
                .navigation(activity)
    }

    /**
     * Width and height are 0 until the view has been laid out, so an earlier call returns Size(0,
     * 0).
     */
    override fun getImageViewSize(): Size {
        return Size(mImageView.width,mImageView.height)
    }

    override fun updateIconVisibility(show: Boolean) {
        if(show){
            mBtnClose.visibility = View.VISIBLE
            mBtnSave.visibility = View.VISIBLE
        }else{
            mBtnClose.visibility = View.GONE
            mBtnSave.visibility = View.GONE
        }
    }

    override fun exit(data: Bundle) {
        // The presenter's bundle goes back to the caller with RESULT_OK before the host activity
        // finishes.
        activity?.setResult(Activity.RESULT_OK, Intent().putExtras(data))
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // 判断是否显示分享页
        return if(mShareLayout != null && mShareLayout!!.visibility == View.VISIBLE){
            mShareLayout?.visibility = View.GONE
            updateIconVisibility(true)
            true
        }else{
            super.onBackPressed()
        }
    }
}
