/*
 * Loads the list of users who viewed this user and shows it in a RecyclerView. bindRecyclerView
 * must run first, because the lateinit adapter is used by the load callback and by clearSettings.
 * A failed request reports error code 1 when there is no network and code 2 when the request
 * fails. On success the list is replaced and a tap on a user opens their profile.
 */
package unnamed

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.bean.VisitorInfo
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.wowo.R
import com.talvetra.wowo.setting.views.IVisitorView
import com.talvetra.wwutil.NetworkUtils
import com.lanrerix.wwhttp.exception.ApiException

/**
 * 浏览访问记录
 */
class VisitorPresenter(lifecycle: IActivityLifecycle) : BasePresenter<IVisitorView>(lifecycle), SettingPresenter {
    /**
     * This backing list is cleared and refilled on each successful load.
     */
    private val mVisitorData = ArrayList<WowoUserBean>()
    private lateinit var adapter: VisitorAdapter

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = VisitorAdapter()
        recyclerView.adapter = adapter
        adapter.setItems(mVisitorData)
        adapter.setOnItemClickListener(object : OnVisitorItemClickListener {
            override fun onItemClick(bean: WowoUserBean?) {
                // Routes to the profile screen with the tapped user's wowo id. A null bean or base
                // passes a null id.
                Router.get().route("/WowoProfileLib/profile")
                        .withString("user.info.wowo.id", bean?.base?.wowoId)
                        .withAnim(R.anim.activity_arote, R.anim.activity_arote).navigate(mActivity as Activity)
            }
        })
    }

    override fun loadSettings() {
        if (!NetworkUtils.isNetworkAvailable()) {
            view?.onLoadError(1)
            return
        }
        val request = ApiClient.get("/v1/scan/history/whoScanMe")
                .params(RequestParams.create()) as ApiRequest
        request.enqueue(object : SimpleApiResultHandler<VisitorInfo>() {
            /**
             * 加载失败
             */
            override fun onError(e: ApiException) {
                view?.onLoadError(2)
            }

            /**
             * 加载成功
             */
            override fun onSuccess(result: VisitorInfo) {
                view?.onLoadFinish()
                onDataLoaded(result)
            }
        }.getCallBack().execute())
    }

    /**
     * 数据加载完成
     */
    private fun onDataLoaded(info: VisitorInfo?) {
        mVisitorData.clear()
        // A null result or a null list leaves the view empty, with no error reported.
        var list = info?.list ?: listOf()
        mVisitorData.addAll(list)
        adapter.setItems(mVisitorData)
    }

    /**
     * 清空浏览记录
     */
    override fun clearSettings() {
        // Only the adapter gets a new empty list; mVisitorData keeps its entries until the next
        // load.
        adapter.setItems(ArrayList())
    }
}
