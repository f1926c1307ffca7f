/*
 * Drives a chat session list screen by watching the local ObjectBox store of IMSession rows,
 * merging them with a paged list of stories from the server, and submitting the combined list to a
 * RecyclerView adapter. registerData starts the query observer, whose first value also triggers a
 * story refresh, and unregisterData stops it. The stories ride in showSession, a built type-6 row
 * kept at the head of the list, while sessionList keeps the last stored sessions so each story
 * load can re-append them. Every change to the screen passes through updateUI, which records
 * originalData and may append one contacts-prompt row of type 7, 8 or 9, chosen from the
 * READ_CONTACTS permission and the server's contact-match setting.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.talvetra.framework.WowoKit
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.base.PresenterHost
import com.talvetra.framework.bean.ContactMatchInfo
import com.talvetra.framework.bean.SettingBean
import com.talvetra.framework.utils.PopAddTagsUtils
import com.talvetra.framework.utils.permission.PermissionUtils
import com.talvetra.wwutil.NetworkUtils
import com.talvetra.wwutil.ValueUtils
import com.lanrerix.basedataobjectbox.im.IMSession
import com.lanrerix.basedataobjectbox.im.IMSession_
import com.lanrerix.basedataobjectbox.story.StoryItem
import com.lanrerix.wwhttp.exception.ApiException
import io.objectbox.android.AndroidScheduler
import io.objectbox.reactive.DataSubscription
import java.util.Comparator

/**
 * The lifecycle passed in must also be a Context, because the context field casts it without a
 * check.
 */
class SessionListPresenter(val lifecycle: IActivityLifecycle) : BasePresenter<ChatViewContract>(lifecycle),
    ISessionList {

    /**
     * Set by registerData and cancelled by unregisterData; null until registerData runs.
     */
    private var subscription: DataSubscription? = null
    private var popAddTagsUtils: PopAddTagsUtils? = null

    /**
     * Also used as the MainThreadExecutor tag, so a pending scroll-to-top can be removed before
     * another is posted or when data is unregistered.
     */
    val TAG = "SessionListPresenter"

    companion object {
        val REQ_CODE_CONTACTS = 10010

        /**
         * Step values for updateUI: CHECK_NET makes checkPermissions ask the server, while the two
         * RESULT values pick prompt row type 9 or 8 directly.
         */
        val PERMISSION_STEP_CHECK_NET = 1
        val PERMISSION_STEP_CHECK_RESULT_TRUE = 2
        val PERMISSION_STEP_CHECK_RESULT_FALSE = 3

        val STORY_DEFAULT_PAGE_COUNT = 10
    }

    /**
     * Last list given to updateUI, including any prompt row; setContactsMatch and
     * checkNetContactsPermissions copy it, so reading it before the first updateUI throws.
     */
    private lateinit var originalData: List<IMSession>
    private var dataList: MutableList<IMSession> = ArrayList()
    /**
     * Stored sessions from the latest observer value, never containing showSession; each story
     * load puts the new showSession first and appends these.
     */
    private var sessionList: MutableList<IMSession> = ArrayList()

    /**
     * Makes only the first observer value start refreshCurrentStoryList(true).
     */
    private var isFirstTime = true
    private val subscriber = object : MainThreadSubscriber<TimeEvent>() {
        override fun onEventMainThread(event: TimeEvent) {
            handlePush(event.timestamp)
        }
    }

    private val context: Context = lifecycle as Context

    /**
     * Starts with an empty showList, so addShowData leaves it out of the list until stories have
     * loaded.
     */
    private var showSession = createShowSession()
    private var adapter = SessionListAdapterV2(context)

    /**
     * Binds the adapter to the view's RecyclerView, then installs the click handlers on it.
     */
    override fun attachView(mvpView: ChatViewContract) {
        super.attachView(mvpView)
        mvpView.getRecyclerView()?.adapter = adapter
        initAdapter()
    }

    /**
     * Returns a fresh type-6 row each call with an empty showList for the caller to fill.
     */
    fun createShowSession(): IMSession {
        return IMSession().apply {
            type = 6
            sessionId = "session.id.show.list"
            id = -1
            showList = ArrayList()
        }
    }

    override fun loadStoryList() {
        // Reloads from start 0 at least as many stories as are already shown, so a refresh keeps
        // every loaded page: with 25 loaded the limit is 25, with 4 loaded it is 10.
        val count = Math.max(10, showSession.showList.size)
        ApiClient.post("/v1/feed/feed/queryStoryList")
            .addParam(RequestParams.create())
            .addParam("start", 0.toString())
            .addParam(
                "limit",
                count.toString()
            )
            .enqueue(object : SimpleApiResultHandler<List<StoryItem>>() {
                override fun onError(e: ApiException) {
                    LogUtils.logDebug(e.message)
                    view?.finishRefresh()
                }

                override fun onSuccess(bean: List<StoryItem>) {
                    view.finishRefresh()
                    // A new session object with a fresh timeStamp replaces the one submitted
                    // before, so the adapter (and addShowData later) shows the list clicks open.
                    showSession = createShowSession().apply {
                        showList.addAll(bean)
                        timeStamp = System.currentTimeMillis()
                    }
                    val newList = ArrayList<IMSession>()
                    newList.add(showSession)
                    newList.addAll(sessionList)
                    updateUI(newList)
                }
            }.wrap().getCallBack())
    }

    override fun loadMoreStory() {
        ApiClient.post("/v1/feed/feed/queryStoryList")
            .addParam(RequestParams.create())
            .addParam("start", showSession.showList.size.toString())
            .addParam(
                "limit",
                STORY_DEFAULT_PAGE_COUNT.toString()
            )
            .enqueue(object : SimpleApiResultHandler<List<StoryItem>>() {
                // A failed page only logs, and the stories already shown stay as they are.
                override fun onError(e: ApiException) {
                    LogUtils.logDebug(e.message)
                }

                override fun onSuccess(bean: List<StoryItem>) {
                    // Old stories followed by the new page go into a newly built showSession
                    // instead of the current object's list.
                    val list = ArrayList<StoryItem>().apply {
                        addAll(showSession.showList)
                        addAll(bean)
                    }
                    showSession = createShowSession().apply {
                        showList.addAll(list)
                        timeStamp = System.currentTimeMillis()
                    }
                    val newList = ArrayList<IMSession>()
                    newList.add(showSession)
                    newList.addAll(sessionList)
                    updateUI(newList)
                }
            }.wrap().getCallBack())
    }

    private fun initAdapter() {
        adapter.selectedListener = object : SessionListAdapterV2.Listener {
            // The action numbers are the same values updateDataList uses as prompt row types: 7
            // asks for READ_CONTACTS, 8 turns contact matching on at the server, 9 opens the
            // contacts recommendation page.
            override fun onMenuAction(action: Int) {
                when (action) {
                    7 -> {
                        PermissionUtils.getInstance().requestPermission(
                            context as Activity,
                            Manifest.permission.READ_CONTACTS,
                            REQ_CODE_CONTACTS
                        )
                    }

                    8 -> {
                        setContactsMatch(true)
                    }

                    9 -> {
                        Router.getInstance().build("/recommend/contacts").navigation()
                    }
                }
            }

            // Opens the tag editor for the session, skipping null sessions and empty session IDs.
            override fun onItemSelected(session: IMSession?, position: Int) {
                if (session == null) {
                    return
                }
                if (TextUtils.isEmpty(session.sessionId)) {
                    return
                }
                onWriteTag(session.sessionId)
            }

            override fun onItemDelete(session: IMSession?, position: Int) {
                if (session == null) return
                // The session is deleted only if the dialog's single item is picked.
                val actionDialog = ActionDialog(context, arrayOf("删除对话"))
                actionDialog.setOnItemSelectListener {
                    ImChatUtils.deleteSession(session)
                }
                actionDialog.show()
            }

            override fun onClick(isProfile: Boolean, session: IMSession?, position: Int) {
                if (session == null) return
                when {
                    // A type-5 row opens the assist page and is then removed from the store;
                    // registerData also clears all type-5 rows before it starts observing.
                    session.type == 5 -> {
                        Router.getInstance().build("/recommend/assist").navigation(context)
                        session.unreadCount = 0
                        WowoKit.getApp().getUserBoxStore()
                            .boxFor(IMSession::class.java)?.remove(session)
                    }
                    // A tap on the profile part opens the profile page, and any other tap opens
                    // the two-person chat.
                    isProfile -> {
                        Router.getInstance().build("/WowoProfileLib/profile")
                            .withString("user.info.wowo.id", session.sessionId)
                            .withTransition(
                                com.lanrerix.wowochat.R.anim.activity_arote,
                                com.lanrerix.wowochat.R.anim.activity_arote
                            )
                            .navigation(context)
                    }
                    else -> {
                        Router.getInstance().build("/chat/twomanchat")
                            .withString("chat.session.id", session.sessionId)
                            .withString("chat.session.head.photo", session.avatorUrl)
                            .withString("chat.session.nick.name", session.sessionTitle)
                            .navigation()
                    }
                }
            }

            override fun onItemLongClick(session: IMSession?) {
                Router.getInstance().build("/chat/notifylist").navigation()
            }
        }
        adapter.storyClickListener = object : OnStoryClickListener {
            override fun onDoubleClick(item: StoryItem?, position: Int) {
            }

            override fun onClick(item: StoryItem?, position: Int) {
                // A null item or one without a later expiry counts as expired, because the time
                // falls back to 0; the list then reloads from its first page.
                if ((item?.getExpireTime() ?: 0L) < System.currentTimeMillis()) {
                    ToastUtil.show("这条故事已过期")
                    this@SessionListPresenter.refreshCurrentStoryList()
                    return
                }
                // The check guards the cast to a Parcelable ArrayList; createShowSession always
                // builds an ArrayList.
                if (showSession.showList is ArrayList<StoryItem>) {
                    Router.getInstance().build("/show/showDetail")
                        .withInt("position", position)
                        .withParcelableArrayList("storyList", showSession.showList as ArrayList<out Parcelable>)
                        .navigation()
                }
            }

            override fun onLongClick(item: StoryItem?, position: Int) {
            }

            override fun onMoreClick() {
                loadMoreStory()
            }

        }
    }

    /**
     * Ignores requestCode and grantResults: every result calls setContactsMatch(true), and the
     * updateUI that follows re-checks the local permission to choose the prompt row.
     */
    override fun onActivityRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
        super.onActivityRequestPermissionsResult(requestCode, permissions, grantResults)
        setContactsMatch(true)
    }

    private fun setContactsMatch(isOpen: Boolean) {
        // Offline, only a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            return
        }
        ApiClient.post("/v1/setting/account/setSetting")
            .addParam(RequestParams.create())
            .addParam("ifContactMatch", if (isOpen) "1" else "0")
            .enqueue(object : SimpleApiResultHandler<SettingBean>() {
                override fun onError(e: ApiException) {
                    LogUtils.logDebug("失败")
                    // Copies originalData because updateDataList edits the list it gets; on error
                    // the CHECK_NET step asks the server for the match status again.
                    updateUI(ArrayList(originalData), PERMISSION_STEP_CHECK_NET)
                }

                override fun onSuccess(bean: SettingBean) {
                    updateUI(ArrayList(originalData), PERMISSION_STEP_CHECK_RESULT_TRUE)
                }
            }.wrap().getCallBack())
    }

    override fun registerData() {
        val box = WowoKit.getApp()
            .getUserBoxStore()
            .boxFor(IMSession::class.java)
        // Deletes every stored type-5 session before the observer is set up.
        val query2 = box?.query()?.
            equal(IMSession_.type, 5L)?.
            build()?.
            find()
        if (!ValueUtils.isEmpty(query2)) {
            WowoKit.getApp()
                .getUserBoxStore()
                .boxFor(IMSession::class.java)?.remove(query2)
        }
        // Only sessions with a non-empty sessionTitle are observed.
        val query = WowoKit.getApp()
            .getUserBoxStore()
            .boxFor(IMSession::class.java)
            ?.query()
            ?.notEqual(IMSession_.sessionTitle, "")
            // type 3 sessions first, then newest first
            ?.sort(Comparator<IMSession> { o1, o2 ->
                if (3 == o1.type && 3 != o2.type) {
                    -1
                } else if (3 == o2.type && 3 != o1.type) {
                    1
                } else if (o2.timeStamp - o1.timeStamp > 0) {
                    1
                } else if (o2.timeStamp - o1.timeStamp == 0L) {
                    0
                } else {
                    -1
                }
            })
            ?.build()
        // The observer is delivered on the main thread, so addShowData and updateUI touch the
        // adapter there.
        subscription = query?.subscribe()
            ?.on(AndroidScheduler.mainThread())
            ?.observer(object : ThrottledCallback<MutableList<IMSession>>(1000, lifecycle as? PresenterHost) {
                override fun onValue(data: MutableList<IMSession>) {
                    if (adapter != null) {
                        addShowData(data)
                        if (isFirstTime) {
                            isFirstTime = false
                            refreshCurrentStoryList(true)
                        }
                    }
                }
            })
        subscriber.register()
    }

    /**
     * Unlike loadStoryList, this resets the stories to the first page of 10.
     */
    override fun refreshCurrentStoryList(needScrollToHead: Boolean) {
        ApiClient.post("/v1/feed/feed/queryStoryList")
            .addParam(RequestParams.create())
            .addParam("start", 0.toString())
            .addParam(
                "limit",
                STORY_DEFAULT_PAGE_COUNT.toString()
            )
            .enqueue(object : SimpleApiResultHandler<List<StoryItem>>() {
                override fun onError(e: ApiException) {
                    LogUtils.logDebug(e.message)
                    view?.finishRefresh()
                }

                override fun onSuccess(bean: List<StoryItem>) {
                    view.finishRefresh()
                    showSession = createShowSession().apply {
                        showList.addAll(bean)
                        timeStamp = System.currentTimeMillis()
                    }
                    val newList = ArrayList<IMSession>()
                    newList.add(showSession)
                    newList.addAll(sessionList)
                    updateUI(newList)
                    if(needScrollToHead){
                        // Dropping any pending scroll first keeps at most one queued; after 500 ms
                        // both the outer list and the nested story list scroll to their first
                        // item.
                        MainThreadExecutor.removeByTag(TAG)
                        MainThreadExecutor.postDelayed(TAG, Runnable {
                            view?.getRecyclerView()?.smoothScrollToPosition(0)
                            view?.getRecyclerView()?.findViewById<RecyclerView>(com.lanrerix.wowochat.R.id.recycler_story)?.smoothScrollToPosition(0)
                        }, 500)
                    }
                }
            }.wrap().getCallBack())
    }

    /**
     * Stops both the database observer and the event subscriber that registerData started, and
     * a refresh's pending scroll, which needs the view.
     */
    override fun unregisterData() {
        subscription?.cancel()
        subscriber.unregister()
        MainThreadExecutor.removeByTag(TAG)
    }

    /**
     * 点击菜单
     */
    override fun onMenuClick() {
        Router.getInstance().build("/chat/friendlist").navigation()
    }

    private fun onWriteTag(sessionId: String) {
        if (popAddTagsUtils == null)
            popAddTagsUtils = PopAddTagsUtils(context)
        popAddTagsUtils?.showEditLayout(sessionId, "2")
    }

    /**
     * Copies the sessions before putting showSession at index 0 of the query list, and it is
     * inserted only when stories exist.
     */
    private fun addShowData(list: MutableList<IMSession>) {
        sessionList.clear()
        sessionList.addAll(list)
        if (!ValueUtils.isEmpty(showSession.showList)) {
            list.add(0, showSession)
        }
        updateUI(list)
    }

    /**
     * The prompt row is added to list itself before it is copied and submitted, so originalData
     * and the adapter see the same rows.
     */
    private fun updateUI(list: List<IMSession>, step: Int = PERMISSION_STEP_CHECK_NET) {
        if (adapter == null) return
        originalData = list
        checkPermissions(list, step)
        dataList.clear()
        dataList.addAll(list)
        adapter.submitList(list)
    }

    private fun checkPermissions(list: List<IMSession>, step: Int) {
        // An empty list gives a null last item, which enters the check below, but updateDataList
        // adds nothing to an empty list.
        val lastItem = if (!ValueUtils.isEmpty(list)) {
            list[list.size - 1]
        } else {
            null
        }
        // A prompt is considered only when the last row is missing, type 3, an earlier prompt row,
        // or an empty story row; since the sort puts type 3 first, a type-3 last row means every
        // stored session is type 3.
        if (lastItem == null || lastItem.type == 3 || lastItem.type == 7 || lastItem.type == 8 || lastItem.type == 9
            || (lastItem.type == 6 && ValueUtils.isEmpty(lastItem.showList))) {
            if (checkLocalContactsPermissions()) {
                // With the permission, CHECK_NET starts a server query whose result calls updateUI
                // again with a RESULT step, which sets the row without another request.
                if (step == PERMISSION_STEP_CHECK_NET) {
                    checkNetContactsPermissions()
                } else if (step == PERMISSION_STEP_CHECK_RESULT_TRUE) {
                    updateDataList(list, 9)
                } else if (step == PERMISSION_STEP_CHECK_RESULT_FALSE) {
                    updateDataList(list, 8)
                }
            } else {
                // Without READ_CONTACTS the type-7 row is shown whatever the step.
                updateDataList(list, 7)
            }
        }
    }

    /**
     * Replaces the first prompt row found with a new one stamped now, at the end of the list; the
     * break stops the loop right after the removal, since going on iterating the changed ArrayList
     * would throw ConcurrentModificationException.
     */
    private fun updateDataList(list: List<IMSession>, type: Int) {
        val session = IMSession().apply {
            this.type = type
            this.timeStamp = System.currentTimeMillis()
        }
        if (list.any()) {
            for (it in list) {
                if (it.type == 7 || it.type == 8 || it.type == 9) {
                    (list as ArrayList).remove(it)
                    break
                }
            }
            (list as ArrayList).add(session)
        }
    }

    private fun checkLocalContactsPermissions(): Boolean {
        return PermissionUtils.getInstance().hasPermission(context, Manifest.permission.READ_CONTACTS)
    }

    private fun checkNetContactsPermissions() {
        ApiClient.post("v1/setting/account/getContactMatchStatus")
            .addParam(RequestParams.create())
            .enqueue(object : SimpleApiResultHandler<ContactMatchInfo>() {
                override fun onError(e: ApiException) {
                    LogUtils.logDebug("失败")
                }

                // A contact-match value of 1 leads to row type 9, and any other value to type 8;
                // on error the list is left as it is.
                override fun onSuccess(bean: ContactMatchInfo) {
                    LogUtils.logDebug("成功:$bean")
                    if (bean.getContactMatch() == 1) {
                        updateUI(ArrayList(originalData), PERMISSION_STEP_CHECK_RESULT_TRUE)
                    } else {
                        updateUI(ArrayList(originalData), PERMISSION_STEP_CHECK_RESULT_FALSE)
                    }
                }
            }.wrap().getCallBack())
    }

    fun handlePush(storyLV: Long) {
    }
}
