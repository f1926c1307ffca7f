/*
 * Shows the user's black list from the server in a BlackListAdapter and opens a user's profile
 * when a row is tapped. Each load reports to the view either a numeric error code or a finish
 * call. The adapter is emptied whenever a load fails or returns no entries.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.bean.BlackListItem
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.wowo.R
import com.talvetra.wowo.wowosetting.BlackListAdapter
import com.talvetra.wowo.setting.views.IBlackListView
import com.talvetra.wwutil.NetworkUtils
import com.talvetra.wwutil.ValueUtils
import com.lanrerix.wwhttp.exception.ApiException

/**
 * Black list screen. The adapter starts empty in bindRecyclerView and is filled only by a successful
 * load.
 */
class SettingBlackListPresenter(lifecycle: IActivityLifecycle?) : BasePresenter<IBlackListView>(lifecycle), SettingPresenter {
    private var adapter: BlackListAdapter? = null
    /**
     * Read once at construction. It is null when mActivity is not a Context.
     */
    var context: Context? = mActivity as? Context

    override fun bindRecyclerView(recyclerView: RecyclerView?) {
        // itemListener is already set at this point, because property initializers run when the
        // presenter is constructed.
        adapter = BlackListAdapter(ArrayList(), itemListener)
        recyclerView?.adapter = adapter

    }

    /**
     * Opens the profile page for the tapped user's wowoId, using the same animation resource for
     * entering and exiting.
     */
    private var itemListener: BlackListAdapter.BlackItemListener = object: BlackListAdapter.BlackItemListener {
        override fun onItemClick(wowoUserBean: WowoUserBean, position: Int) {
            val postcard = Router.get().route("/WowoProfileLib/profile")
                .withString("user.info.wowo.id", wowoUserBean.base.wowoId)
                .withAnim(R.anim.activity_arote,R.anim.activity_arote)


            postcard.navigate(mActivity as? Context)

        }
    }

    override fun loadSettings() {
        // When offline, code 1 is reported and no request is sent. A server failure and an empty
        // list both report code 2, so the view cannot tell them apart.
        if (!NetworkUtils.isNetworkConnected()) {
            view?.onLoadError(1)
            return
        }
        ApiClient.post("/v1/contacts/black/blackList")
            .setParams(RequestParams.create())
            .execute(object : SimpleApiResultHandler<BlackListItem>() {


                override fun onError(e: ApiException) {
                    LogUtils.logDebug("失败")
                    adapter?.setData(null)
                    view?.onLoadError(2)
                }

                override fun onSuccess(ret: BlackListItem) {
                    LogUtils.logDebug("成功")
                    if (ValueUtils.isEmpty(ret.blackList)) {
                        adapter?.setData(null)
                        view?.onLoadError(2)
                    } else {
                        // The view is told the load finished before the adapter receives the rows.
                        view?.onLoadFinish()
                        adapter?.setData(ret.blackList)
                    }
                }
            }.getCallBack().start())
    }


    override fun clearSettings() {
        // Passes the same null data that the failure paths pass.
        adapter?.setData(null)
    }
}
