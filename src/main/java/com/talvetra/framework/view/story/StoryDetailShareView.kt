/*
 * A sliding share panel for a story, built on FrameLayout. On construction it inflates its layout,
 * wires the checkboxes and friend list, and loads friends from the local store, falling back to
 * the server when the store is empty. Every checkbox or friend toggle recomputes the send button's
 * visibility through hasShareTarget. Send reports the two story flags and the selected friend ids
 * to the StoryShareCallBack, posts the ids to the server when there are any, and hides the panel.
 * The WeChat share methods take a link path, check it and the WeChat client, share, hide the panel
 * and record a tracking event.
 */
package com.talvetra.framework.view.story

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.growingio.android.sdk.collection.GrowingIO
import com.talvetra.framework.WowoKit
import com.talvetra.framework.R
import com.talvetra.framework.base.ViewClickListener
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.framework.bean.friend.FriendListBean
import com.talvetra.framework.bean.story.StoryDetail
import com.talvetra.framework.plugin.WeixinApi
import com.talvetra.framework.utils.UserBeanConverter
import com.talvetra.framework.view.base.WowoCheckBox
import com.talvetra.wwutil.CollectionUtils
import com.talvetra.wwutil.StringUtils
import com.lanrerix.basedataobjectbox.friend.FriendBean
import com.lanrerix.wwhttp.exception.ApiException

import unnamed.ApiParams
import unnamed.ApiRequest
import unnamed.EventPropertiesBuilder
import unnamed.ErrorLogger
import unnamed.MainThreadExecutor
import unnamed.SimpleApiResultHandler
import unnamed.ToastUtil
import unnamed.WowoService

/**
 * Share panel for a story: sends to selected friends through the server, and forwards the story
 * and WeChat choices to the host. It hides itself after a send or a back press.
 */
class StoryDetailShareView : FrameLayout, View.OnClickListener {

    private var friendList: RecyclerView? = null
    private var cbShareMyStory: WowoCheckBox? = null
    private var cbShareHisStory: WowoCheckBox? = null
    private var btnSend: TextView? = null
    private var adapter: ShareStoryAdapter? = null
    /**
     * Assigned inside the Runnable passed to WowoService and read in the Runnable posted to
     * MainThreadExecutor. getFriendList also replaces it.
     */
    private var friendBeans: List<FriendBean>? = null
    /**
     * Only its base.wowoId is read, as the targetId passed to onShareToWowo. It is null until
     * setTargetUserBean is called.
     */
    private var targetUserBean: WowoUserBean? = null
    private var shareBitmap: Bitmap? = null
    private var path: String? = null

    private var storyCallBack: StoryCallBack? = null
    private var storyShareCallBack: StoryShareCallBack? = null
    /**
     * Supplies the vId for the server share, the type used for tracking (1 means video) and, for
     * timeline shares, the target user's photo and nickname.
     */
    private var storyDetail: StoryDetail? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    fun setTargetUserBean(targetUserBean: WowoUserBean) {
        this.targetUserBean = targetUserBean
    }

    fun setStoryDetail(storyDetail: StoryDetail?) {
        this.storyDetail = storyDetail
    }

    /**
     * The adapter is created before initListeners runs, because a null adapter would make the item
     * listener registration silently do nothing.
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.layout_story_detail_share, this)

        // The calls are null-safe, so a layout without these ids still inflates without crashing.
        findViewById<View>(R.id.item_wx_friend)?.setOnClickListener(this)
        findViewById<View>(R.id.item_wx_timeline)?.setOnClickListener(this)

        findViewById<View>(R.id.back)?.setOnClickListener(this)
        friendList = findViewById(R.id.recycler_view)
        cbShareHisStory = findViewById(R.id.his_story_selected)
        cbShareMyStory = findViewById(R.id.my_story_selected)
        btnSend = findViewById(R.id.tv_send_btn)

        adapter = ShareStoryAdapter(context)
        friendList?.adapter = adapter
        // The layout manager installed in initListeners refuses vertical scrolling, so the list
        // itself never scrolls.
        friendList?.isNestedScrollingEnabled = false

        initListeners()
        loadFriends()
    }

    /**
     * Called once from initView. Calling it again replaces the layout manager and every listener
     * it sets.
     */
    fun initListeners() {
        friendList?.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Plain item clicks do nothing here; only check changes affect the send button.
        adapter?.setItemListener(object : ShareStoryAdapter.ItemListener {
            override fun onItemClick(friendBean: FriendBean?) {

            }

            override fun onItemChecked(view: View?, isChecked: Boolean, friendBean: FriendBean?) {
                updateSendButton()
            }
        })

        cbShareMyStory?.setOnCheckListener(object : WowoCheckBox.OnCheckListener {
            override fun onCheckChanged(v: View?, isChecked: Boolean) {
                updateSendButton()
            }
        })
        cbShareHisStory?.setOnCheckListener(object : WowoCheckBox.OnCheckListener {
            override fun onCheckChanged(v: View?, isChecked: Boolean) {
                updateSendButton()
            }
        })

        // The button is visible only while hasShareTarget() is true. The story choices go to the
        // host; the friends request is sent only when a friend is selected. The panel hides as
        // soon as the request starts, so a failure shows only as a toast.
        btnSend?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Checkbox states become 1 or 0 flags. For example, my story checked, his
                // unchecked and friends "12" and "34" selected gives (1, 0, wowoId, ["12","34"]).
                storyShareCallBack?.onShareToWowo(if (cbShareMyStory?.isChecked == true) 1 else 0, if (cbShareHisStory?.isChecked == true) 1 else 0, targetUserBean?.base?.wowoId, adapter?.selectedIds)
                // A null adapter, null ids or an empty selection skips the request.
                if (adapter?.selectedIds?.isNotEmpty() == true) shareStoryToWowo()
                // Hidden right away, before the request finishes.
                visibility = View.GONE
            }
        })
    }

    /**
     * Selected ids are joined with commas, so ["12","34"] is sent as "12,34". On success it shows
     * a toast and tracks the story type.
     */
    fun shareStoryToWowo() {

        ApiRequest.create("/v1/feed/feed/shareStoryToWowoIds").param(ApiParams.default())
                .param("vId", storyDetail?.getvId())
                .param("shareWowoIds", StringUtils.join(adapter?.selectedIds, ","))
                .execute(object : SimpleApiResultHandler<String>() {
                    override fun onError(e: ApiException) {
                        ToastUtil.show(e.message)
                        ErrorLogger().handle(e)
                    }

                    override fun onSuccess(data: String?) {
                        ToastUtil.show("转发成功")
                        // The type is "video" only when storyDetail.type is 1. Any other type, or
                        // a null storyDetail, stays "image".
                        var storyType = "image"
                        storyDetail?.run {
                            if (type == 1) {
                                storyType = "video"
                            }
                        }
                        GrowingIO.getInstance().track("shareDetailWowoFriends",
                                EventPropertiesBuilder()
                                        .put("type", storyType)
                                        .build())
                    }
                }.wrap().build())
    }

    /**
     * Back hides the panel and notifies storyCallBack. The WeChat items only forward to
     * storyShareCallBack and leave the panel visible.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                visibility = View.GONE
                if (storyCallBack != null) {
                    storyCallBack?.onBackClick()
                }
            }

            R.id.item_wx_friend -> {
                storyShareCallBack?.onShareToWxFriend()
            }

            R.id.item_wx_timeline -> {
                storyShareCallBack?.onShareToWxTimeLine()
            }
        }
    }

    /**
     * Runs on each checkbox or friend change. It is not called during setup, so the button's first
     * visibility comes from the layout.
     */
    fun updateSendButton() {
        if (hasShareTarget()) {
            btnSend?.visibility = View.VISIBLE
        } else {
            btnSend?.visibility = View.GONE
        }
    }

    /**
     * True as soon as either story checkbox is checked or at least one friend is selected. A null
     * adapter or null id list counts as zero friends.
     */
    fun hasShareTarget(): Boolean {
        if (cbShareHisStory?.isChecked == true) {
            return true
        }
        if (cbShareMyStory?.isChecked == true) {
            return true
        }
        if ((adapter?.selectedIds?.size ?: 0) != 0) {
            return true
        }
        return false
    }

    /**
     * Three guards run in order: empty or null path, WeChat not installed, then canShare false.
     * Each shows a toast and returns without hiding the panel.
     */
    fun shareToWxFriend(path: String?) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show("分享失败")
            return
        }
        if (!WeixinApi.get().isWXAppInstalled()) {
            ToastUtil.show("手机未安装微信")
            return
        }

        if (!WeixinApi.get().canShare()) {
            ToastUtil.show("无法分享到微信")
            return
        }

        val title = "社交黑科技"
        // The thumbnail and message text use the current user's head photo and name.
        WeixinApi.get().shareWebpageToFriendSessionWithUrl(path, WowoKit.getHeadPhoto(WowoKit.tryGetCurrentUserHeadPhoto()), title, "${WowoKit.tryGetCurrentUserName()}给你分享了和你有关的故事")

        visibility = View.GONE
        // Same type rule as the server share, tracked under its own event name.
        var storyType = "image"
        storyDetail?.run {
            if (type == 1) {
                storyType = "video"
            }
        }
        GrowingIO.getInstance().track("storyDetailWxFriend",
                EventPropertiesBuilder()
                        .put("type", storyType)
                        .build())
    }

    /**
     * Runs the same guards as shareToWxFriend. Here the thumbnail and name come from
     * storyDetail.targetUser, so a null storyDetail gives a null photo and the word "null" in the
     * message through the string template.
     */
    fun shareToWxTimeline(path: String?) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show("分享失败")
            return
        }

        if (!WeixinApi.get().isWXAppInstalled()) {
            ToastUtil.show("手机未安装微信")
            return
        }

        if (!WeixinApi.get().canShare()) {
            ToastUtil.show("无法分享到微信")
            return
        }

        val title = "社交黑科技"
        WeixinApi.get().shareWebpageToTimelineWithUrl(path, WowoKit.getHeadPhoto(storyDetail?.targetUser?.base?.headPhoto), title, "${storyDetail?.targetUser?.base?.nickName}给你分享了和你有关的故事")

        visibility = View.GONE
        var storyType = "image"
        storyDetail?.run {
            if (type == 1) {
                storyType = "video"
            }
        }
        GrowingIO.getInstance().track("storyDetailWxTimeLine",
                EventPropertiesBuilder()
                        .put("type", storyType)
                        .build())
    }

    // Reads friends from the local box store; requests them from the server when none are cached.
    private fun loadFriends() {
        // The store is read inside the Runnable given to WowoService. The adapter is updated only
        // in the Runnable posted back through MainThreadExecutor.
        WowoService.execute(3, Runnable {
            val application = WowoKit.getApp()
            val box = application.getUserBoxStore().boxFor(FriendBean::class.java)
            friendBeans = box.all
            MainThreadExecutor.post(object : Runnable {
                override fun run() {
                    // A null or empty store result falls back to the server request.
                    if (CollectionUtils.isEmpty(friendBeans)) {
                        getFriendList()
                    } else {
                        if (adapter != null) {
                            adapter?.setItems(friendBeans)
                        }
                    }
                }

            })
        })
    }

    /**
     * Requests a single page starting at 0. On success the converted list replaces friendBeans and
     * the adapter items. On error it shows a toast, logs the exception and leaves the list as it
     * was.
     */
    private fun getFriendList() {
        ApiRequest.create("/v1/contacts/friend/followList")
                .param(ApiParams.default())
                .param("start", "0")
                .execute(object : SimpleApiResultHandler<FriendListBean>() {
                    override fun onError(e: ApiException) {
                        ToastUtil.show(e.message)
                        ErrorLogger().handle(e)
                    }

                    override fun onSuccess(data: FriendListBean?) {
                        friendBeans = UserBeanConverter.toFriendBeans(data?.list)
                        if (adapter != null) {
                            adapter?.setItems(friendBeans)
                        }

                    }

                }.wrap().build())
    }

    /**
     * Holds one listener; each call replaces the previous one.
     */
    fun setStoryCallBack(storyCallBack: StoryCallBack) {
        this.storyCallBack = storyCallBack
    }

    /**
     * Holds one listener; each call replaces the previous one.
     */
    fun setStoryShareCallBack(storyShareCallBack: StoryShareCallBack) {
        this.storyShareCallBack = storyShareCallBack
    }

    interface StoryCallBack {
        fun onBackClick()
    }

    interface StoryShareCallBack {
        /**
         * myFriend and hisFriend are 1 or 0 from the two checkboxes. targetId is the target user's
         * wowoId and may be null. friendIds is the adapter's selection and may be null or empty.
         */
        fun onShareToWowo(myFriend: Int, hisFriend: Int, targetId: String?, friendIds: MutableList<String>?)

        fun onShareToWxFriend()

        fun onShareToWxTimeLine()
    }
}
