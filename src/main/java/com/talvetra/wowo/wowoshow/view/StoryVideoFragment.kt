/*
 * Shows a single story page. onCreate reads the story item and video URL from the arguments.
 * initViews finds the views, builds the presenter and asks it for the story details. initData
 * starts playback, wires the click handlers and starts the presenter. The presenter reports back
 * through the contract callbacks (onDataLoaded, onLoad, updateProgress, the loading and expiry
 * dialogs), which fill in the header, tags and menu. setUserVisibleHint plays or releases the
 * video and starts or stops tag scrolling, so only the page being viewed is active.
 */
package com.talvetra.wowo.wowoshow.view

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.support.annotation.FloatRange
import android.support.v4.widget.CircularProgressDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView

import com.talvetra.framework.WowoUtils
import com.talvetra.framework.base.BaseActivity
import com.talvetra.framework.base.BaseFragment
import com.talvetra.framework.base.PresenterHost
import com.talvetra.framework.base.NoDoubleClickListener
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.bean.story.StoryDetail
import com.talvetra.framework.tag.TagAdapter
import com.talvetra.framework.tag.TagListController
import com.talvetra.framework.utils.ImageLoader
import com.talvetra.framework.utils.KeyboardUtils
import com.talvetra.framework.utils.PopEditViewController
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.momo.android.view.CircleImageView
import com.talvetra.wowo.wowoplayerlib.ExoTextureLayout
import com.talvetra.wowo.R
import com.talvetra.wowo.wowoshow.StoryVideoPresenter
import com.talvetra.wwutil.DisplayUtils
import com.talvetra.wwutil.ValueUtils
import com.lanrerix.basedataobjectbox.story.StoryItem

import unnamed.ActionDialog
import unnamed.CommonDialog
import unnamed.LoadingDialog
import unnamed.OnItemSelectListener
import unnamed.StoryVideoContract
import unnamed.ToastUtil

/**
 * Implements the view side of the story contract. The class is open so playVideo and releaseVideo
 * can be overridden. The view fields are nullable because every lookup and stub result passes
 * through nullable casts.
 */
open class StoryVideoFragment : BaseFragment(), StoryVideoContract.View {

    /**
     * Inflated once on the first share request; after that only shareView's visibility changes.
     */
    private var shareViewStub: ViewStub? = null
    private var shareView: StoryShareView? = null
    private var mExoTextureLayout: ExoTextureLayout? = null // 播放器
    private var headImage: CircleImageView? = null // 头像
    private var nickName: TextView? = null // 昵称
    private var tvTime: TextView? = null // 发布日期/时间
    private var btnMore: Button? = null // 更多按钮
    private var btnClose: Button? = null // 关闭
    private var editText: TextView? = null // 评论输入框
    private var inputBar: View? = null // 输入框背景
    private var mTargetUserTags: ViewStub? = null // 目标用户标签容器
    protected var storyUrl: String? = null // 视频地址
    protected var storyItem: StoryItem? = null // 故事item
    /**
     * Assigned in onCreate by casting the host activity, so a host that is not a StoryActivity
     * throws ClassCastException there.
     */
    private lateinit var storyActivity: StoryActivity
    protected var storyDetail: StoryDetail? = null // 服务器返回数据
    protected var mScrollTagController: TagListController? = null // 轮播标签
    protected var popEditViewController: PopEditViewController? = null // 评论弹窗管理
    /**
     * Keeps the last value passed to setUserVisibleHint, so onLoad and updateTargetUserTags can
     * start playback and scrolling only on the visible page.
     */
    private var isVisibleToUser = false
    private var mPresenter: StoryVideoContract.Presenter? = null
    /**
     * Filled by setupMoreDialog and read by index in showMoreDialog, so its labels must match the
     * when branches there character for character.
     */
    private var alertList: MutableList<String> = mutableListOf() // more 弹窗列表
    private lateinit var lifecycle: PresenterHost

    companion object {
        @JvmStatic
        fun newInstance(storyItem: StoryItem): StoryVideoFragment {
            val fragment = StoryVideoFragment()
            val bundle = Bundle()
            bundle.putString("show.video.id", storyItem.storyVideoItem?.getvUrl())
            bundle.putParcelable("show.video.item", storyItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            storyUrl = this.getString("show.video.id")
            storyItem = this.getParcelable("show.video.item")
        }
        // Must run before any share or loading call, because those use storyActivity directly.
        storyActivity = activity as StoryActivity
    }

    override fun getLayout(): Int {
        return R.layout.fragment_story_video
    }

    override fun initViews(view: View) {
        // Each nullable cast lets a missing view become null, but a view of another type still
        // throws.
        shareViewStub = DisplayUtils.findView(view, R.id.share_view_stub) as ViewStub?
        headImage = DisplayUtils.findView(view, R.id.head_image) as CircleImageView?
        nickName = DisplayUtils.findView(view, R.id.nickname) as TextView?
        tvTime = DisplayUtils.findView(view, R.id.time) as TextView?
        btnMore = DisplayUtils.findView(view, R.id.btn_more) as Button?
        btnClose = DisplayUtils.findView(view, R.id.btn_close) as Button?
        editText = DisplayUtils.findView(view, R.id.edit_comment) as TextView?
        inputBar = DisplayUtils.findView(view, R.id.input_bar)
        mTargetUserTags = DisplayUtils.findView(view, R.id.scan_user_tags) as ViewStub?
        bindStoryState()
    }

    /**
     * 根据故事类型布局状态
     */
    private fun bindStoryState() {
        context?.apply {
            // Ring drawn behind the avatar; updateProgress later trims its end to show progress.
            val progressDrawable = CircularProgressDrawable(this)
            progressDrawable.setColorSchemeColors(0xFF21E2E9.toInt())
            progressDrawable.strokeCap = Paint.Cap.ROUND
            progressDrawable.strokeWidth = DisplayUtils.dipToPxTruncated(2f).toFloat()
            progressDrawable.centerRadius = DisplayUtils.dipToPxTruncated(23f).toFloat()
            // A rotation of -0.25 of a full turn moves the ring's start from the right to the top.
            progressDrawable.setProgressRotation(-0.25f)
            headImage?.background = progressDrawable
        }
        // 是否自己的故事 自己的故事不显示输入框
        if (TextUtils.equals(storyItem?.authorWowoid, WowoUtils.getWowoId())) {
            inputBar?.setBackgroundResource(0)
            // INVISIBLE rather than GONE keeps the bar's layout space while hiding and disabling
            // input.
            editText?.visibility = View.INVISIBLE
            editText?.isEnabled = false
        } else {
            inputBar?.setBackgroundResource(R.drawable.shape_corner_1affffff_50)
            editText?.visibility = View.VISIBLE
            editText?.isEnabled = true
        }
        // Must be assigned before the presenter is built, since the presenter receives it.
        lifecycle = activity as PresenterHost
        mPresenter = StoryVideoPresenter(storyItem, lifecycle, this)

        // 视频类型
        if (isVideo) {
            // Only video stories inflate the player; for other types mExoTextureLayout stays null
            // and is passed as null to every play call.
            mExoTextureLayout = (DisplayUtils.findView(contentView, R.id.story_video_stub) as ViewStub).inflate() as ExoTextureLayout
            mExoTextureLayout?.visibility = View.VISIBLE
            mPresenter?.prepareVideo(storyUrl)
        }
        // 输入框
        popEditViewController = PopEditViewController(context).apply {
            setOnEditListener(object : PopEditViewController.OnEditListener {
                override fun onEditStateChanged(text: String?, isShow: Boolean) {
                    // A comment is sent only for non-empty text while isShow is true; the video
                    // then plays when isShow is true and pauses when it is false.
                    if (!TextUtils.isEmpty(text) && isShow) {
                        mPresenter?.sendComment(text!!) // 发送评论
                    }
                    if (isShow) {
                        mPresenter?.playVideo(storyUrl, mExoTextureLayout)
                    } else {
                        mPresenter?.pauseVideo()
                    }
                }
            })
        }
        // 获取故事详情
        mPresenter?.loadStoryDetail()
    }

    /**
     * 目标用户的故事标签
     */
    private fun updateTargetUserTags(tagBeen: List<TagBean>? = null) {
        // Each call builds a fresh controller over the same stub.
        mScrollTagController = TagListController(activity, mTargetUserTags)
        mScrollTagController?.setTagClickListener(object : TagAdapter.OnTagClickListener {
            override fun onTagClick(bean: TagBean?) {
                // Opens a profile only when the tag carries writer info with a base part.
                if (bean?.writeUserInfo != null && bean.writeUserInfo.base != null) {
                    mPresenter?.openUserProfile(bean.writeUserInfo.base.getWowoId())
                }
            }

            override fun onCleared() {

            }
        })
        // A null or empty list leaves the controller without tags. Scrolling starts here only if
        // the page is visible; otherwise setUserVisibleHint starts it later.
        if (!ValueUtils.isEmpty(tagBeen)) {
            mScrollTagController?.refreshTags(tagBeen)
            if (isVisibleToUser) {
                mScrollTagController?.startScroll()
            }
        }
    }

    override fun initData() {
        // Playback is requested before the click handlers exist and before the presenter starts.
        playVideo()// 播放视屏
        initEvent()
        mPresenter?.start()
    }

    fun initEvent() {
        // 评论输入框
        editText?.setOnClickListener {
            popEditViewController?.show()
        }
        // 头像
        headImage?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                mPresenter?.openUserProfile(storyDetail?.author?.base?.wowoId)
            }
        })
        // 更多
        btnMore?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                showMoreDialog()
            }
        })
        // 关闭
        btnClose?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                finish()
            }
        })
    }

    /**
     * 可见改变时开始播放和滚动 左右时切换
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Before the content view exists, only the flag is stored; onLoad reads it once details
        // arrive.
        if (contentView == null) return
        if (isVisibleToUser) {
            playVideo()
            mScrollTagController?.startScroll()
        } else {
            releaseVideo()
            mScrollTagController?.stopScroll()
        }
    }

    override fun onDataLoaded(storyDetail: StoryDetail?) {
        this.storyDetail = storyDetail
        storyDetail?.let {
            // Status 0 fills the header, tags and menu. Other statuses go to
            // processExpireOrDeleted, and a null detail reaches it as null, which reloads.
            if (it.status == 0) {
                onLoad()
                nickName?.text = it.author?.base?.nickName
                tvTime?.text = it.pubTimeStr
                ImageLoader.loadUrl(context, headImage, WowoUtils.toSmallImageUrl(it.author?.base?.headPhoto))
                updateTargetUserTags(it.tags)
                // The menu is built only after a successful load, so showMoreDialog shows an empty
                // list before then.
                setupMoreDialog()
            } else {
                processExpireOrDeleted(it.status)
            }
        } ?: run {
            processExpireOrDeleted(null)
        }
    }

    /**
     * 是否视屏类型
     */
    private val isVideo: Boolean
        get() = storyItem != null && storyItem?.type == 1

    open fun playVideo() {
        mPresenter?.playVideo(storyUrl, mExoTextureLayout)
    }

    open fun releaseVideo() {
        mPresenter?.releaseVideo()
    }

    override fun onLoad() {
        // Plays only if the presenter is not already playing and the page is visible. In that case
        // storyUrl is replaced with the URL from the details, so later playVideo calls use it. On
        // a hidden page, storyUrl keeps the argument URL.
        if (mPresenter?.isPlaying() != true && isVisibleToUser) {
            storyUrl = storyDetail?.video?.getvUrl()
            mPresenter?.playVideo(storyUrl, mExoTextureLayout)
        }
    }

    override fun onCommentAdded(comment: String?) {
        KeyboardUtils.hideSoftKeyboard(activity)
        ToastUtil.show("发送成功")
    }

    override fun setupMoreDialog() {
        // Cleared first so that repeated loads do not duplicate entries.
        alertList.clear()
        // 举报
        if (!TextUtils.equals(storyItem?.authorWowoid, WowoUtils.getWowoId())) {
            alertList.add("举报")
        } else {
            alertList.add(if (isVideo) "保存视频" else "保存图片")
            alertList.add("发送给朋友")
            alertList.add("从我的故事中删除")
        }
    }

    override fun showMoreDialog() {
        ActionDialog(activity, alertList).apply {
            setOnItemSelectListener(object : OnItemSelectListener {
                override fun onItemSelected(index: Int) {
                    // Dispatches on the selected label text, not on its position.
                    when (alertList[index]) {
                        "保存到我的个人主页" -> mPresenter?.saveToProfile()

                        "从我的故事中删除" -> mPresenter?.deleteStory()

                        "发送给朋友" -> showShareView()

                        "举报" -> mPresenter?.reportStory()

                        "保存图片", "保存视频" -> {
                            mPresenter?.saveMedia()
                        }
                    }
                }
            })
        }.show()
    }

    override fun showShareView() {
        // Without the stub, nothing is shown.
        if (shareViewStub == null) return
        if (shareView == null) {
            shareView = shareViewStub?.inflate() as StoryShareView
        } else {
            shareView?.visibility = View.VISIBLE
        }
        // Slide-down stays disabled after this call; hideShareView only changes visibility.
        storyActivity.canSlideDown = false
        // shareView is non-null here because it was either just inflated or already existed.
        mPresenter?.share(shareView!!)
    }

    override fun hideShareView() {
        shareView?.visibility = View.GONE
    }

    override fun showLoading(message: String) {
        // The dialog is created with a default text, which is replaced by message after it is
        // shown.
        val dialog = LoadingDialog(storyActivity, "正在下载，请稍候")
        showDialog(dialog)
        dialog.setMessage(message)
    }

    override fun hideLoading() {
        dismissDialog()
    }

    override fun finish() {
        activity?.finish()
    }

    override fun processExpireOrDeleted(status: Int?) {
        // null reloads the details, 1 shows the deleted dialog, 2 shows the expired dialog, and
        // any other value does nothing.
        if (status == null) {
            mPresenter?.loadStoryDetail()
        } else if (status == 1) {
            processDeleted()
        } else if (status == 2) {
            processExpire()
        }
    }

    /**
     * 过期弹窗
     */
    override fun processExpire() {
        // Requires the context to be a BaseActivity. The dialog cannot be cancelled, so its
        // button, which finishes the activity, is the only way out.
        val dialog = CommonDialog.create(context as BaseActivity, "故事已过期", "知道了",
                DialogInterface.OnClickListener { dialog, which -> finish() })
        dialog.setTitle("故事已过期")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        (context as BaseActivity).showDialog(dialog)
    }

    /**
     * 删除弹窗
     */
    override fun processDeleted() {
        // Same non-cancellable pattern as processExpire, differing only in its text.
        val dialog = CommonDialog.create(context as BaseActivity, "故事已被删除", "知道了",
                DialogInterface.OnClickListener { dialog, which -> finish() })
        dialog.setTitle("故事已被删除")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        (context as BaseActivity).showDialog(dialog)
    }

    /**
     * 更新进度条
     */
    override fun updateProgress(@FloatRange(from = 0.0, to = 1.0) progress: Float) {
        // The background is a progress ring only if bindStoryState had a context; otherwise the
        // cast yields null and nothing is drawn.
        val drawable = headImage?.background as CircularProgressDrawable?
        drawable?.setStartEndTrim(0f, progress)
    }

    override fun isUserVisibleHint(): Boolean {
        // Returns the hint that the framework stored in setUserVisibleHint.
        return getUserVisibleHint()
    }

    override fun onPlayCompleted() {
    }

    override fun getTargetTagBitmap(): Bitmap? {
        // Always returns null, so no tag bitmap is ever supplied.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
