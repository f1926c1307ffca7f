/*
 * Fetches the blacklist with a POST request and hands its users to the view. It also opens a
 * user's profile through the router. The lifecycle owner is attached as the view only when it
 * implements the contract; otherwise results have nowhere to go.
 */
package com.talvetra.wowo.wowosetting

import android.content.Context

import unnamed.Router
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.wowo.R
import com.talvetra.framework.bean.BlackListItem
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.framework.http.HttpConstant
import com.talvetra.framework.http.ISimpleCallBack
import com.talvetra.framework.http.SimpleApiResultForKotlin
import com.talvetra.framework.log.WowoLog
import com.lanrerix.wwhttp.BaseRetrofitHttp
import com.lanrerix.wwhttp.exception.ApiException
import com.lanrerix.wwhttp.request.PostRequest

class BlackListPresenter(lifecycle: IActivityLifecycle?) : BasePresenter<BlackListContract.View>(lifecycle), BlackListContract.Presenter {

    init {
        // The view is attached only when the lifecycle owner implements it
        attachView(lifecycle as? BlackListContract.View)
    }

    override fun loadData() {
        (BaseRetrofitHttp.post("/v1/contacts/black/blackList").baseUrl(HttpConstant.getBaseUrl()) as PostRequest)
                .execute(SimpleApiResultForKotlin(object : ISimpleCallBack<BlackListItem> {

            override fun onSuccess(bean: BlackListItem?) {
                WowoLog.d("成功")
                // When no view is attached, getView() yields null and the result is dropped. A
                // null bean or list reaches the view as null.
                getView()?.showBlackList(bean?.blackList)
            }

            // Failures are only logged, and the view is not told.
            override fun onError(e: ApiException?) {
                WowoLog.d("失败")
            }
        }, BlackListItem::class.java))
    }

    override fun gotoProfile(wowoUserBean: WowoUserBean) {
        // Navigation needs a Context, so nothing happens when mActivity is not one.
        if(mActivity is Context){
            // The profile screen gets the user's wowoId under this key. The same animation is used
            // for entering and leaving.
            Router.getInstance().build("/WowoProfileLib/profile")
                    .withString("user.info.wowo.id", wowoUserBean.base.wowoId)
                    .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                    .navigation(mActivity as? Context)
        }
    }


}
