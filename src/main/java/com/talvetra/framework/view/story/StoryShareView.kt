/*
 * Shows a panel for sharing a story, either to chosen friends and the user's own story or to
 * WeChat chats and Timeline. On construction it inflates the layout, wires up the listeners and
 * loads the friend list, first from the local ObjectBox store and from the server only when that
 * store is empty. Ticking friends or the my-story box toggles a send button. Clicks are passed on
 * to a host through StoryShareCallBack and StoryCallBack, which must be set for sharing and back
 * actions to reach anyone. Once friends are loaded, the target user is swapped to the top of the
 * list.
 */
package com.talvetra.framework.view.story

import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.framework.R
import com.talvetra.framework.WowoKit
import com.talvetra.framework.WowoUtils
import com.talvetra.framework.base.BaseActivity
import com.talvetra.framework.base.NoDoubleClickListener
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.framework.bean.friend.FriendListBean
import com.talvetra.framework.plugin.WeixinApi
import com.talvetra.framework.utils.ImageLoader
import com.talvetra.framework.utils.UserBeanConverter
import com.talvetra.framework.view.base.WowoCheckBox
import com.talvetra.wwutil.NetworkUtils
import com.talvetra.wwutil.ValueUtils
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils
import com.lanrerix.basedataobjectbox.friend.FriendBean
import com.lanrerix.wwhttp.exception.ApiException
import unnamed.ApiClient
import unnamed.CommonDialog
import unnamed.LogUtils
import unnamed.MainThreadExecutor
import unnamed.RequestParams
import unnamed.SimpleApiResultHandler
import unnamed.ToastUtil
import unnamed.WowoService

class StoryShareView : FrameLayout,View.OnClickListener {

    private var friendList: RecyclerView? = null
    private var myStoryLayout: View? = null
    private var cbShareMyStory: WowoCheckBox? = null
    private var btnSend: TextView? = null
    private var myHeadImage: ImageView? = null
    private var explainImage: ImageView? = null

    /**
     * Holds the friend rows and the set of selected ids, which the send button and
     * needShowSendButton read.
     */
    private var adapter: ShareStoryAdapter? = null

    /**
     * Friends currently shown; null until a load finishes, then replaced by cache or server
     * results and reordered in place by setupTargetUser.
     */
    private var mFriendBeanList: MutableList<FriendBean>? = null

    private var targetUserBean: WowoUserBean? = null

    /**
     * Setting the target re-runs the reordering, so it works whether called before or after the
     * friend list has loaded.
     */
    fun setTargetUserBean(bean: WowoUserBean?) {
        targetUserBean = bean
        setupTargetUser()
    }

    fun setMyStoryVisibility(visible: Boolean) {
        if (visible) {
            myStoryLayout?.visibility = VISIBLE
            // The avatar is loaded only when the row is shown, so a hidden row never starts an
            // image request.
            ImageLoader.loadUrlWithWidth(context, myHeadImage, WowoUtils.toSmallImageUrl(WowoUtils.getHeadPhotoUrl()), R.color.wowo_color_ffaaaaaa)
        }else{
            myStoryLayout?.visibility = GONE
        }
    }

    /**
     * The order matters: views must be found and the adapter attached before initEvent wires
     * listeners to them, and queryFriend comes last because its callbacks fill the adapter.
     */
    private fun init(context: Context) {
        View.inflate(context, R.layout.layout_story_share, this)

        findViewById<View>(R.id.item_wx_friend)?.setOnClickListener(this)
        findViewById<View>(R.id.item_wx_timeline)?.setOnClickListener(this)
        findViewById<View>(R.id.back)?.setOnClickListener(this)

        friendList = findViewById(R.id.recycler_view)
        myStoryLayout = findViewById(R.id.my_story_layout)
        cbShareMyStory = findViewById(R.id.my_story_selected)
        myHeadImage = findViewById(R.id.avatar_my_story)
        btnSend = findViewById(R.id.tv_send_btn)
        explainImage = findViewById(R.id.go_web_explain)

        adapter = ShareStoryAdapter(context)
        friendList?.adapter = adapter
        friendList?.isNestedScrollingEnabled = false
        btnSend?.background = ShareAnimDrawable()

        initEvent()

        queryFriend()
    }

    fun initEvent() {
        friendList?.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        // Each check change in a row re-evaluates whether the send button should show.
        adapter?.setItemListener(object : ShareStoryAdapter.ItemListener {
            override fun onItemClick(bean: FriendBean?) {
            }

            override fun onItemChecked(itemView: View?, isChecked: Boolean, bean: FriendBean?) {
                setSendBtn()
            }
        })
        cbShareMyStory?.setOnCheckListener(object : WowoCheckBox.OnCheckListener {
            override fun onCheckChanged(view: View, isChecked: Boolean) {
                setSendBtn()
                // The explanatory dialog appears on every toggle until ObjectBoxUtils reports that
                // sharing to my story has already happened; the cast requires the view's context
                // to be a BaseActivity.
                if (!ObjectBoxUtils.getHasShareToMyStory()) {
                    val dialog = CommonDialog.create(
                            (context as BaseActivity)
                            , "选择同步到\"我的故事\"，你的好友即可在24小时内查看你发布的内容。\n你可以在播放页面\"更多\"菜单中删除故事。"
                            , "知道了", DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
                    )
                    dialog.setTitle("我的故事")
                    (context as BaseActivity).showDialog(dialog)
                }
            }
        })
        btnSend?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val n = btnSend?.background
                if (n is ShareAnimDrawable) {
                    n.start()
                }
                // Example: box ticked and friends "a","b" selected gives onShareToWowo(1, 0,
                // target, ["a","b"]); the second argument is always 0 here.
                val shareToMyFriend = if (cbShareMyStory?.checked == true) 1 else 0
                storyShareCallBack?.onShareToWowo(shareToMyFriend, 0, targetUserBean, adapter?.selectedIds)
            }

        })
        explainImage?.setOnClickListener {  }
    }

    override fun onClick(v: View) {
        if(v.id == R.id.back) {
            // Back hides the panel itself before notifying the host, so the host does not need to
            // hide it.
            visibility = GONE
            storyCallBack?.onBackClick()
        } else if (v.id == R.id.item_wx_friend) {
            storyShareCallBack?.onShareToWxFriend(targetUserBean)
        } else if (v.id == R.id.item_wx_timeline) {
            storyShareCallBack?.onShareToWxTimeLine(targetUserBean)
        }
    }

    fun setSendBtn() {
        if (needShowSendButton()) {
            btnSend?.visibility = VISIBLE
        }else{
            btnSend?.visibility = GONE
        }
    }

    /**
     * True when the my-story box is checked or at least one friend is selected; for example,
     * unticking the box with no friends selected hides the button.
     */
    private fun needShowSendButton(): Boolean {
        if (cbShareMyStory?.checked == true) {
            return true
        }

        if (adapter?.selectedIds?.isNotEmpty() == true) {
            return true
        }

        return false
    }

    /**
     * Both WeChat checks must pass before sharing; on either failure a toast is shown and the
     * panel stays visible.
     */
    fun shareToWxFriend(path: String?) {
        if (!WeixinApi.get().isWXAppInstalled()) {
            ToastUtil.show("手机未安装微信")
            return
        }

        if (!WeixinApi.get().canShare()) {
            ToastUtil.show("无法分享到微信")
            return
        }

        WeixinApi.get().shareImageToFriendSession(path)
        visibility = GONE
    }

    fun shareToWxTimeline(path: String?) {
        if (!WeixinApi.get().isWXAppInstalled()) {
            ToastUtil.show("手机未安装微信")
            return
        }

        if (!WeixinApi.get().canShare()) {
            ToastUtil.show("无法分享到微信")
            return
        }
        // Mirrors shareToWxFriend, but the image is sent to the Timeline instead.
        WeixinApi.get().shareImageToTimeline(path)
        visibility = GONE
    }

    private fun queryFriend(){

        // With no network the method stops here, so even the locally stored friends are not shown.
        if(NetworkUtils.isNetworkAvailable().not()){
            ToastUtil.show("网络连接异常，请检测网络连接")
            return
        }

        // The box read happens off the main thread, and the adapter update is posted back to the
        // main thread because views may only be touched there.
        WowoService.execute(3, Runnable {
            val cache_box = WowoKit.getApp().getUserBoxStore().boxFor(FriendBean::class.java)
            mFriendBeanList = cache_box.all
            MainThreadExecutor.post(Runnable {
                // An empty local box falls back to the server list. A non-empty one is shown
                // with no request.
                if(ValueUtils.isEmpty(mFriendBeanList))
                    getFriendList()
                else {
                    if (adapter != null) {
                        adapter?.setItems(mFriendBeanList)
                    }
                    setupTargetUser()
                }
            })
        })
    }

    private fun getFriendList(){
        // Requests the follow list from its start offset "0" only, with no further pages requested
        // here.
        ApiClient.newRequest("/v1/contacts/friend/followList")
                .setParams(RequestParams.commonParams())
                .addParam("start", "0")
                .execute(object : SimpleApiResultHandler<FriendListBean>() {
                    // A failed request only shows and logs the message, which leaves
                    // mFriendBeanList and the adapter as they were.
                    override fun onError(e: ApiException) {
                        ToastUtil.show(e.message)
                        LogUtils.logDebug(e.message)
                    }

                    override fun onSuccess(bean: FriendListBean?) {
                        // The server result is converted to FriendBean and replaces the list; it
                        // is not written to the local box here.
                        mFriendBeanList = UserBeanConverter.toFriendBeans((bean?.list))
                        if (adapter != null) {
                            adapter?.setItems(mFriendBeanList)
                        }
                        setupTargetUser()
                    }
                }.getCallBack().build())
    }

    // Moves the target user, if found among the friends, to the top of the list
    fun setupTargetUser() {
            // The return inside this inline lambda exits setupTargetUser, so only the first friend
            // whose wowoId matches the target is moved.
            mFriendBeanList?.forEachIndexed({index, it ->
                if (TextUtils.equals(it.wowoId, targetUserBean?.base?.wowoId)) {
                    var temp = it

                    // This swaps rather than shifts. For [A, B, C] with target C at index 2, it
                    // sets index 0 to C and index 2 to A, giving [C, B, A]; when the target is
                    // already first, it is swapped with itself.
                    var first = mFriendBeanList?.get(0)
                    if (first != null) {
                        temp = first
                    }
                    mFriendBeanList?.set(0, it)
                    mFriendBeanList?.set(index, temp)
                    if (adapter != null) {
                        adapter?.setItems(mFriendBeanList)
                    }
                    return
                }
            })
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }


    interface StoryShareCallBack {
        /**
         * shareToMyFriend is 1 when the my-story box is checked, otherwise 0; the list holds the
         * adapter's selected friend ids.
         */
        fun onShareToWowo(shareToMyFriend: Int, ShareToHisFriend: Int, bean: WowoUserBean?, ShareToFriendList: List<String>?)
        fun onShareToWxFriend(bean: WowoUserBean?)
        fun onShareToWxTimeLine(bean: WowoUserBean?)
    }

    /**
     * Null until the host sets it; until then, send and WeChat clicks are silently ignored through
     * the safe calls.
     */
    private var storyShareCallBack: StoryShareCallBack? = null

    fun setStoryShareCallBack(storyShareCallBack: StoryShareCallBack) {
        this.storyShareCallBack = storyShareCallBack
    }

    interface StoryCallBack {
        fun onBackClick()
    }

    private var storyCallBack : StoryCallBack? = null

    fun setStoryCallBack(callBack : StoryCallBack){
        storyCallBack = callBack
    }
}
