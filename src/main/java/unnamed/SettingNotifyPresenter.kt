/*
 * Drives a notification settings list with four switch rows (types 14 to 17) and turns taps on
 * them, or on other rows, into actions. The list is first filled from values stored on the device,
 * then replaced by the server's copy. Switch changes are sent to the server, and the stored value
 * changes only after the server succeeds; sound is stored only on the device. The shared list
 * mSettingDatas is cleared and refilled in place by both builders. bindRecyclerView must run
 * before any other call, because every later step writes to the adapter.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.bean.SettingBean
import com.talvetra.momo.android.view.MomoSwitchButton
import com.talvetra.wowo.setting.ISettingView
import com.talvetra.wwutil.NetworkUtils
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils
import com.lanrerix.wwhttp.exception.ApiException
import java.util.regex.Pattern

class SettingNotifyPresenter(lifecycle: IActivityLifecycle) : BasePresenter<ISettingView>(lifecycle), SettingPresenter {

    /**
     * Set in bindRecyclerView, which must run before loadSettings or clearSettings. Otherwise the
     * lateinit access throws.
     */
    private lateinit var adapter: SettingAdapter
    /**
     * Row list shared with the adapter by reference; both builders clear and refill it in the same
     * order: 14, 15, 16, 17.
     */
    private val mSettingDatas = mutableListOf<SettingItem>()

    /**
     * Links the adapter's callbacks to the handlers below by row type, so taps never touch the
     * list directly.
     */
    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = SettingAdapter()
        recyclerView.adapter = adapter
        adapter.data = mSettingDatas
        adapter.onItemCellClickListener = object : OnItemCellClickListener {
            override fun onSwitchClick(settingItem: SettingItem, open: Boolean, button: MomoSwitchButton) {
                handleSwitchClick(settingItem, open, button)
            }

            override fun onItemClick(settingItem: SettingItem, clickedView: View) {
                handleItemClick(settingItem)
            }

            override fun onItemLongClick(settingItem: SettingItem, clickedView: View): Boolean {
                return handleItemLongClick(settingItem)
            }
        }
    }

    /**
     * Routes a switch toggle by row type; any type other than 14 to 17 is ignored.
     */
    private fun handleSwitchClick(settingItem: SettingItem, open: Boolean, button: MomoSwitchButton) {
        when (settingItem.type) {
            14 -> setNoticeNew(open, button)

            15 -> setNoticeFriend(open, button)

            16 -> setNoticeSwept(open, button)

            17 -> setNoticeSound(open, button)

            else -> {
            }
        }
    }

    /**
     * Types 8 and 11 open a web page through the router; every other row type only shows a toast
     * with the row's title.
     */
    private fun handleItemClick(settingItem: SettingItem) {
        when (settingItem.type) {
            // privacy policy page
            8 ->

                Router.get().build("/app/webview")
                    .withString("webview.url", "https://m-app.example/privatePolicy.html")
                    .navigation()

            // official article page
            11 ->

                Router.get().build("/app/webview")
                    .withString("webview.url", "https://m.example/s/official_article/index.html?_bid=1094&id=5ae17b3e15791")
                    .navigation()

            else -> ToastUtil.showMessage("${settingItem.title} 未开放")
        }

    }

    /**
     * Returns true only for type 12, which tells the adapter the long press was consumed; every
     * other type returns false.
     */
    private fun handleItemLongClick(settingItem: SettingItem): Boolean {
        var isConsume = false
        when (settingItem.type) {
            // group number item: copy the digits of its content to the clipboard
            12 -> {
                val systemService = (mActivity as Activity).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val regex = "\\d+"
                val p = Pattern.compile(regex)
                var number = ""
                // Takes the first run of digits only, so content "abc 12345 x 678" copies "12345".
                // If content is null or has no digits, an empty string is copied.
                val m = p.matcher(settingItem.content ?: "")
                if (m.find()) {
                    number = m.group()
                }
                val mClipData = ClipData.newPlainText("", number)
                systemService.setPrimaryClip(mClipData)
                ToastUtil.show("群号码已复制")
                isConsume = true
            }
        }
        return isConsume
    }

    /**
     * Gives the adapter a new empty list while mSettingDatas keeps its items; the link to
     * mSettingDatas returns on the next setDefaultSetting or onDataLoaded.
     */
    override fun clearSettings() {
        adapter.data = mutableListOf()
    }

    /**
     * Shows stored values first so the list is filled even when offline or when the request fails;
     * a failed request leaves those values in place.
     */
    override fun loadSettings() {
        setDefaultSetting()
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            return
        }
        ApiRequest.get("/v1/setting/account/getSetting").compose(HttpThreadSchedulerTransformer.create()).execute(
                object : SimpleApiResult4Kotlin<SettingBean>() {
                    override fun onSuccess(data: SettingBean) {
                        onDataLoaded(data)
                    }

                    override fun onError(e: ApiException) {
                    }
                }.callBack.toObserver())
    }

    /**
     * A server flag counts as on only when it equals 1, so 0, 2 or any other value turns the
     * switch off. A null result falls back to stored values.
     */
    private fun onDataLoaded(data: SettingBean?) {
        if (data == null) {
            setDefaultSetting()
            return
        }

        mSettingDatas.clear()

        val item1 = SettingItem(NOTIFY_NEW, "",
                14, data.noticeStatus == 1, false)
        val item2 = SettingItem(NOTIFY_FRIEND, "",
                15, data.friendInteract == 1, false)
        val item3 = SettingItem(NOTIFY_SWEPT, "关闭后，当你正在被扫描时，不会发送通知提醒",
                16, data.swept == 1, false)
        // Sound is always read from the device store, because the server result is not used for
        // it.
        val item4 = SettingItem(NOTIFY_SOUND, "",
                17, ObjectBoxUtils.isNotifySound(), false)

        mSettingDatas.add(item1)
        mSettingDatas.add(item2)
        mSettingDatas.add(item3)
        mSettingDatas.add(item4)

        adapter.data = mSettingDatas
    }

    /**
     * Rebuilds the rows from stored values only. Setters call it to move a switch back to the last
     * value that was stored.
     */
    private fun setDefaultSetting() {
        mSettingDatas.clear()

        val item1 = SettingItem(NOTIFY_NEW, "",
                14, ObjectBoxUtils.isAllowPush(), false)
        val item2 = SettingItem(NOTIFY_FRIEND, "",
                15, ObjectBoxUtils.isNotifyFriend(), false)
        val item3 = SettingItem(NOTIFY_SWEPT, "关闭后，当你正在被扫描时，不会发送通知提醒",
                16, ObjectBoxUtils.isNotifySwept(), false)
        val item4 = SettingItem(NOTIFY_SOUND, "",
                17, ObjectBoxUtils.isNotifySound(), false)

        mSettingDatas.add(item1)
        mSettingDatas.add(item2)
        mSettingDatas.add(item3)
        mSettingDatas.add(item4)

        adapter.data = mSettingDatas
    }

    /**
     * If offline, resets the rows so the switch goes back to its stored value. On success, stores
     * the new value. On failure, reloads, which first puts back the old stored value and then
     * fetches the server's.
     */
    private fun setNoticeNew(isOpen: Boolean, view: MomoSwitchButton) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            setDefaultSetting()
            return
        }
        // Sends "1" for on and "0" for off in the ifNotice parameter.
        ApiRequest.get("/v1/setting/account/setSetting").compose(HttpThreadSchedulerTransformer.create())
                .param("ifNotice", if (isOpen) "1" else "0")
                .execute(
                        object : SimpleApiResult4Kotlin<SettingBean>() {
                            override fun onSuccess(data: SettingBean) {
                                ObjectBoxUtils.setAllowPush(isOpen)
                            }

                            override fun onError(e: ApiException) {
                                ToastUtil.show("设置失败，请稍后重试")
                                loadSettings()
                            }
                        }.callBack.toObserver())
    }

    /**
     * Same flow as setNoticeNew, using the ifFriendInteract parameter and the friend store.
     */
    private fun setNoticeFriend(isOpen: Boolean, view: MomoSwitchButton) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            setDefaultSetting()
            return
        }
        ApiRequest.get("/v1/setting/account/setSetting").compose(HttpThreadSchedulerTransformer.create())
                .param("ifFriendInteract", if (isOpen) "1" else "0")
                .execute(
                        object : SimpleApiResult4Kotlin<SettingBean>() {
                            override fun onSuccess(data: SettingBean) {
                                ObjectBoxUtils.setNotifyFriend(isOpen)
                            }

                            override fun onError(e: ApiException) {
                                ToastUtil.show("设置失败，请稍后重试")
                                loadSettings()
                            }
                        }.callBack.toObserver())
    }

    /**
     * Same flow as setNoticeNew, using the ifSwept parameter and the swept store.
     */
    private fun setNoticeSwept(isOpen: Boolean, view: MomoSwitchButton) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            setDefaultSetting()
            return
        }
        ApiRequest.get("/v1/setting/account/setSetting").compose(HttpThreadSchedulerTransformer.create())
                .param("ifSwept", if (isOpen) "1" else "0")
                .execute(
                        object : SimpleApiResult4Kotlin<SettingBean>() {
                            override fun onSuccess(data: SettingBean) {
                                ObjectBoxUtils.setNotifySwept(isOpen)

                            }

                            override fun onError(e: ApiException) {
                                ToastUtil.show("设置失败，请稍后重试")
                                loadSettings()
                            }
                        }.callBack.toObserver())
    }

    /**
     * Sends no request, but still needs a network connection; when offline, the rows are reset and
     * nothing is stored.
     */
    private fun setNoticeSound(isOpen: Boolean, view: MomoSwitchButton) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            setDefaultSetting()
            return
        }
        ObjectBoxUtils.setNotifySound(isOpen)
    }

    /**
     * Row titles for the four switches, shared by both row builders.
     */
    companion object {
        val NOTIFY_NEW = "接收新消息通知"

        val NOTIFY_FRIEND = "好友互动通知"

        val NOTIFY_SWEPT = "正在被扫通知"

        val NOTIFY_SOUND = "声音"
    }

}
