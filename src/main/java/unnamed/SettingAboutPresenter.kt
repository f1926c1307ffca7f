/*
 * Builds and shows the About list of a settings screen and handles taps on its rows.
 * bindRecyclerView must run first. It creates the adapter and gives it the one mutable list that
 * setDefaultSetting and onDataLoaded both clear, refill and push again. loadSettings always shows
 * built-in defaults at once. When online, it then asks the server for settings and rebuilds the
 * list with the server's links and group text. The item's numeric type decides what a row does:
 * types 8, 11 and 18 open a web view, type 12 copies digits on long press, and every other type
 * reports that the item is not open.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.framework.WowoUtils
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.bean.SettingBean
import com.talvetra.framework.utils.DeviceUtils
import com.talvetra.momo.android.view.MomoSwitchButton
import com.talvetra.wowo.setting.ISettingView
import com.talvetra.wwutil.NetworkUtils
import com.lanrerix.wwhttp.exception.ApiException
import java.util.regex.Pattern

class SettingAboutPresenter(lifecycle: IActivityLifecycle) : BasePresenter<ISettingView>(lifecycle), SettingPresenter {

    private lateinit var adapter: SettingAdapter
    /**
     * Holds five rows, or six when AppUtils.debugMode adds the device ID row. Both loaders rebuild
     * it in place.
     */
    private var mSettingDatas: MutableList<SettingItem> = ArrayList()
    /**
     * The only link in the loaded list that does not come from the server response. Both loaders
     * use it for the story row.
     */
    val URL_STORY_DESCRIPTION =
        "https://m.site.example/s/official_article/index.html?_bid=1094&id=5ad70cb71e476"

    /**
     * Must run before loadSettings, because both setDefaultSetting and onDataLoaded call setData on
     * the lateinit adapter. The adapter gets this same list instance, and later loads clear and
     * refill it in place.
     */
    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = SettingAdapter()
        recyclerView.adapter = adapter
        adapter.setData(mSettingDatas)
        adapter.setOnItemCellClickListener( object : OnItemCellClickListener {
            override fun onItemClick(settingItem: SettingItem, clickedView: View) {
                handleItemClick(settingItem)
            }

            override fun onItemLongClick(settingItem: SettingItem, clickedView: View): Boolean {
                return handleItemLongClick(settingItem)
            }

            override fun onSwitchClick(settingItem: SettingItem, checked: Boolean, button: MomoSwitchButton) {

            }
        })
    }

    /**
     * Types 8, 11 and 18 open the web view with the row's url. Type 12 only shows a hint, because
     * the copy happens in handleItemLongClick. Types 13 (version) and 7 (device ID) fall into the
     * else branch and show the title followed by 未开放.
     */
    private fun handleItemClick(settingItem: SettingItem) {
        when (settingItem.type) {
            8,
            11,
            18 -> Router.get()
                .route("/app/webview")
                .withString("webview.url", settingItem.url)
                .navigate()
            12 -> ToastUtil.show("请长按复制")
            else -> ToastUtil.showMessage("${settingItem.title} 未开放")
        }
    }

    /**
     * Returns true only for type 12, so the long press counts as handled. Every other type returns
     * false.
     */
    private fun handleItemLongClick(settingItem: SettingItem): Boolean {
        when (settingItem.type) {
            12 -> {
                val clipboard = (mActivity as Activity).getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                // Only the first run of digits in the row content is copied, so the default text
                // gives 123456789. If the content is null or has no digits, the clipboard gets an
                // empty string, but the copied toast still shows.
                val p = Pattern.compile("\\d+")
                val m = p.matcher(settingItem.content ?: "")
                var qqGroupNumber = ""
                if (m.find()) {
                    qqGroupNumber = m.group()
                }
                clipboard.setPrimaryClip(ClipData.newPlainText("", qqGroupNumber))
                ToastUtil.show("群号码已复制")
                return true
            }
            else -> return false
        }
    }

    override fun loadSettings() {
        // The defaults go in first, so the list is filled even when offline or while the request
        // is pending. A failed request leaves them in place.
        setDefaultSetting()
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            return
        }
        ApiClient.post("/v1/setting/account/getSetting")
            .setParams(RequestParams.create())
            .execute(object : SimpleApiResultHandler<SettingBean>() {
                override fun onSuccess(ret: SettingBean) {
                    onDataLoaded(ret)
                }

                override fun onError(e: ApiException) {

                }
            }.getCallBack()
                .start())
    }

    /**
     * A null response falls back to the defaults. Otherwise the rows are built in the same order
     * and with the same types as setDefaultSetting. Only the two agreement links and the help text
     * come from ret.
     */
    private fun onDataLoaded(ret: SettingBean?) {
        if (null == ret) {
            setDefaultSetting()
            return
        }
        // Clearing is needed because setDefaultSetting already filled this same list earlier in
        // loadSettings.
        mSettingDatas.clear()
        val userContract = SettingItem(
            USER_CONTRACT,
            "",
            8,
            checked = false,
            available = true,
            url = ret.privacyStatement
        )
        val photoPrivacy = SettingItem(
            PHOTO_PRIVACY,
            "",
            11,
            checked = false,
            available = true, url = ret.userProtocol
        )
        val storyDescription = SettingItem(
            STORY_DESCRIPTION,
            "",
            11,
            checked = false,
            available = true, url = URL_STORY_DESCRIPTION
        )
        val qqGroup = SettingItem(
            HELP_FEEDBACK,
            ret.group,
            12,
            checked = false,
            available = false
        )
        // Shows the version name and code joined by '=', so name 2.1.0 and code 210 give
        // 2.1.0=210.
        val wowoVersion = SettingItem(
            WOWO_VERSION,
            "${WowoUtils.getVersionName()}=${WowoUtils.getVersionCode()}",
            13,
            checked = false,
            available = false
        )
        val deviceId = SettingItem(
            DEVICE_ID,
            DeviceUtils.getImei(),
            7,
            checked = false,
            available = false
        )

        mSettingDatas.add(userContract)
        mSettingDatas.add(photoPrivacy)
        mSettingDatas.add(storyDescription)
        mSettingDatas.add(qqGroup)
        mSettingDatas.add(wowoVersion)
        if (AppUtils.debugMode) {
            mSettingDatas.add(deviceId)
        }
        // Gives the adapter the same list instance again once it has been rebuilt.
        adapter.setData(mSettingDatas)
    }

    /**
     * These built-in rows are used before the request returns and whenever the response is null.
     * They use fixed links and fixed group text.
     */
    private fun setDefaultSetting() {
        mSettingDatas.clear()
        val userContract = SettingItem(
            USER_CONTRACT,
            "",
            8,
            checked = false,
            available = true,
            url = "https://m-app.site.example/privacyPolicy.html"
        )
        val photoPrivacy = SettingItem(
            PHOTO_PRIVACY,
            "",
            11,
            checked = false,
            available = true,
            url = "https://m.site.example/s/official_article/index.html?_bid=1094&id=5ae17b3e15791"
        )
        val storyDescription = SettingItem(
            STORY_DESCRIPTION,
            "",
            11,
            checked = false,
            available = true,
            url = URL_STORY_DESCRIPTION
        )
        val qqGroup = SettingItem(
            HELP_FEEDBACK,
            "QQ群123456789",
            12,
            checked = false,
            available = false
        )
        val wowoVersion = SettingItem(
            WOWO_VERSION,
            "${WowoUtils.getVersionName()}=${WowoUtils.getVersionCode()}",
            13,
            checked = false,
            available = false
        )
        val deviceId = SettingItem(
            DEVICE_ID,
            DeviceUtils.getImei(),
            7,
            checked = false,
            available = false
        )

        mSettingDatas.add(userContract)
        mSettingDatas.add(photoPrivacy)
        mSettingDatas.add(storyDescription)
        mSettingDatas.add(qqGroup)
        mSettingDatas.add(wowoVersion)
        if (AppUtils.debugMode) {
            mSettingDatas.add(deviceId)
        }
        adapter.setData(mSettingDatas)
    }

    /**
     * Gives the adapter a new empty list instead of clearing mSettingDatas. mSettingDatas keeps
     * its rows until the next load.
     */
    override fun clearSettings() {
        adapter.setData(ArrayList())
    }

    /**
     * Row titles shared by both loaders, so default rows and loaded rows carry the same labels.
     */
    companion object {
        val USER_CONTRACT = "用户协议"
        val PHOTO_PRIVACY = "照片隐私保护说明"
        val STORY_DESCRIPTION = "故事功能说明"
        val HELP_FEEDBACK = "帮助与反馈"
        val WOWO_VERSION = "版本"
        val DEVICE_ID = "设备ID"
    }
}
