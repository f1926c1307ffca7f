/*
 * Reads and toggles the server-side contact matching setting for a contacts screen. Both the read
 * and the write end in view.updateView with a flag taken from the server reply. A contactMatch of
 * 1 means on and any other value means off, so the view follows the server's state rather than the
 * requested one.
 */
package unnamed

import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.bean.ContactMatchInfo
import com.talvetra.framework.bean.SettingBean
import com.talvetra.wowo.setting.views.IContactView
import com.talvetra.wwutil.NetworkUtils
import com.lanrerix.wwhttp.exception.ApiException

/**
 * 同步通讯录
 */
class SettingContactPresenter( lifecycle: IActivityLifecycle) :
    BasePresenter<IContactView>(lifecycle), IContactPresenter {
    override fun loadData() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            return
        }

        ApiClient.post("v1/setting/account/getContactMatchStatus")
            .setParams(RequestParams.create())
            .execute(object : SimpleApiResultHandler<ContactMatchInfo>() {
                override fun onSuccess(ret: ContactMatchInfo) {
                    LogUtils.logDebug("成功:"+ret)
                    view?.updateView(ret.contactMatch == 1)
                }

                // updateView is not called when the read fails.
                override fun onError(e: ApiException) {
                    LogUtils.logDebug("失败")
                }
            }.getCallBack().start())
    }



    /**
     * Opening and closing differ only in the flag they send through setContactsMatch.
     */
    override fun openContactPer() {

        setContactsMatch(true)
    }

    override fun closeContactPer() {

        setContactsMatch(false)
    }

    /**
     * Sends 1 to enable and 0 to disable. On failure only a toast is shown and updateView is not
     * called.
     */
    private fun setContactsMatch(isOpen: Boolean) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接")
            return
        }

        ApiClient.post("/v1/setting/account/setSetting")
            .setParams(RequestParams.create())
            .addParam("ifContactMatch", if (isOpen) "1" else "0")
            .execute(object : SimpleApiResultHandler<SettingBean>() {
                override fun onSuccess(ret: SettingBean) {
                    view?.updateView(ret.contactMatch == 1)
                }

                override fun onError(e: ApiException) {
                    ToastUtil.show("设置失败，请稍后重试")
                }
            }.getCallBack()
                .start())
    }
}
