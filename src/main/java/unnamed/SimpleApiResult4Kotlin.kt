/*
 * Turns raw JSON string responses into typed onSuccess and onError calls that subclasses override.
 * Each response is read for an ec code: 0 parses the data field into T and calls onSuccess, 40101
 * shows the message and dispatches SignOutEvent, and any other code calls onError with em. The
 * callBack property gives a proxy with no cancellation. getCallBack first puts a tag in the
 * companion's shared tagList, and that request's results are dropped once the tag is gone, so
 * cancle and cancleAll only have an effect after getCallBack has added the tag.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import com.core.glcore.util.JsonUtil
import com.lanrerix.wwhttp.callback.CallBackProxy
import com.lanrerix.wwhttp.callback.SimpleCallBack
import com.lanrerix.wwhttp.exception.ApiException
import com.lanrerix.wwhttp.model.ApiResult
import com.talvetra.framework.event.SignOutEvent
import com.talvetra.framework.event.dispatcher.NotifyDispatcher
import com.talvetra.wwutil.ValueUtils
import org.json.JSONObject
import java.lang.reflect.ParameterizedType

/**
 * 网络请求回调
 */

open class SimpleApiResult4Kotlin<T> : ApiResult<T>() {

    /**
     * Does nothing by default. It is called for other codes, for parse failures and for errors
     * passed on by the underlying callback.
     */
    open fun onError(e: ApiException) {

    }

    /**
     * Does nothing by default. It receives the payload parsed into T when ec is 0.
     */
    open fun onSuccess(result: T) {
    }


    companion object {

        /**
         * Shared by every instance, this list holds the tags of live getCallBack requests. A tag
         * registered twice is kept as two entries.
         */
        private val tagList = ArrayList<String>()

        private val SUCCESS = 0

        /**
         * Session-expired code: shows the server message and posts SignOutEvent instead of
         * calling onError.
         */
        private val SIGN_OUT = 40101


        /**
         * These are the response keys: EC holds the result code, EM the message and DATA the
         * payload.
         */
        private val EC = "ec"

        private val EM = "em"

        private val DATA = "data"

        /**
         * remove drops only the first match. For example, after getCallBack("a") has run twice,
         * cancle("a") leaves one "a", so one of the two requests still delivers its result.
         */
        fun cancle(tag: String) {
            if (ValueUtils.isEmpty(tagList))
                return
            tagList.remove(tag)
        }

        /**
         * Clearing the list makes every pending getCallBack request ignore its result.
         */
        fun cancleAll() {
            if (ValueUtils.isEmpty(tagList))
                return
            tagList.clear()
        }
    }

    /**
     * 通用回调，外部自己取消请求
     */

    val callBack: CallBackProxy<*, *>
        get() = object : CallBackProxy<ApiResult<String>, String>(object : SimpleCallBack<String>() {

            // Transport errors are passed on unchanged, with no cancellation check.
            override fun onError(e: ApiException) {
                this@SimpleApiResult4Kotlin.onError(e)
            }

            override fun onSuccess(json: String) {
                // An empty body shows a toast and returns without calling onError, so the subclass
                // is never told.
                if (TextUtils.isEmpty(json)) {
                    ToastUtil.showError("请求失败")
                    return
                }
                if (AppUtils.debugMode) {
                    Log.e("HTTP", json)
                }
                // This is set just before onSuccess, so an exception thrown by the subclass's own
                // onSuccess is only logged and is not reported a second time as onError.
                var delivered = false
                try {

                    val jsonObject = JSONObject(json)
                    // When ec is missing it defaults to -1, which falls through to onError.
                    val ec = jsonObject.optInt(EC, -1)
                    val msg = jsonObject.optString(EM)

                    if (ec == SUCCESS) {
                        // getString throws when data is absent, and the catch below then reports
                        // the failure through onError.
                        val dataStr = jsonObject.getString(DATA)
                        // A subclass such as object : SimpleApiResult4Kotlin<User>() {} makes User
                        // actualTypeArguments[0]. If the runtime class's superclass is not
                        // parameterized, the cast throws and the catch calls onError.
                        val type = this@SimpleApiResult4Kotlin.javaClass
                                .genericSuperclass as ParameterizedType
                        val arg = type.actualTypeArguments[0]
                        val data = JsonUtil.getInstance().fromJsonType<T>(dataStr, arg)
                        delivered = true
                        this@SimpleApiResult4Kotlin.onSuccess(data)
                    } else if (ec == SIGN_OUT) {
                        ToastUtil.showMessage(msg)
                        NotifyDispatcher.dispatch(SignOutEvent())
                    } else {
                        this@SimpleApiResult4Kotlin.onError(ApiException(UnknownError(), msg))
                    }
                } catch (e: Exception) {
                    if (delivered) {
                        LogUtil.logThrowableWithTag("HTTP", e)
                        return
                    }
                    // Debug builds report code 1001, while release builds report a fixed retry
                    // message.
                    if (AppUtils.debugMode) {
                        this@SimpleApiResult4Kotlin.onError(ApiException(e, 1001))
                    } else {
                        this@SimpleApiResult4Kotlin.onError(ApiException(e, "请求失败，请重试"))
                    }
                    if (AppUtils.debugMode) {
                        LogUtil.logThrowableWithTag("Json", e)
                    }
                }

            }
        }) {}

    /**
     * 调用该回调需要同时调用 SimpleApiResult4Kotlin.cancle()
     */

    fun getCallBack(cancleTag: String): CallBackProxy<*, *> {
        // The tag is added before the request runs, and the first result check consumes it through
        // hasCancle.
        tagList.add(cancleTag)
        return object : CallBackProxy<ApiResult<String>, String>(object : SimpleCallBack<String>() {

            override fun onError(e: ApiException) {
                // This check also consumes the tag, so after one of onError or onSuccess has been
                // delivered, any later result is dropped.
                if (hasCancle(cancleTag))
                    return

                this@SimpleApiResult4Kotlin.onError(e)

            }

            override fun onSuccess(json: String) {

                // The response is logged before the cancellation check, so dropped responses still
                // appear in debug logs.
                if (AppUtils.debugMode) {
                    LogUtil.logErrorWithTag("HTTP", json)
                }
                if (hasCancle(cancleTag)) {
                    return
                }
                var delivered = false
                try {
                    // There is no empty-body check here: an empty string makes JSONObject throw,
                    // and that is reported as onError with code 1001.
                    val jsonObject = JSONObject(json)
                    val ec = jsonObject.optInt(EC, -1)
                    val msg = jsonObject.optString(EM)

                    if (ec == SUCCESS) {
                        val dataStr = jsonObject.getString(DATA)
                        val type = this@SimpleApiResult4Kotlin.javaClass
                                .genericSuperclass as ParameterizedType
                        val arg = type.actualTypeArguments[0]
                        val data = JsonUtil.getInstance().fromJsonType<T>(dataStr, arg)
                        delivered = true
                        this@SimpleApiResult4Kotlin.onSuccess(data)
                    } else if (ec == SIGN_OUT) {
                        ToastUtil.showMessage(msg)
                        NotifyDispatcher.dispatch(SignOutEvent())
                    } else {
                        this@SimpleApiResult4Kotlin.onError(ApiException(UnknownError(), msg))
                    }
                } catch (e: Exception) {
                    if (delivered) {
                        LogUtil.logThrowableWithTag("HTTP", e)
                        return
                    }
                    // Unlike callBack, this path uses code 1001 in every build.
                    this@SimpleApiResult4Kotlin.onError(ApiException(e, 1001))
                    if (AppUtils.debugMode) {
                        LogUtil.logThrowableWithTag("Json", e)
                    }
                }

            }

        }) {}
    }

    // A tag still in the list is consumed and counts as active; a missing tag counts as cancelled.
    private fun hasCancle(cancleTag: String): Boolean {
        try {
            // For example, getCallBack("a") followed by cancle("a") leaves "a" absent, so this
            // returns true and the result is dropped.
            if (ValueUtils.isEmpty(tagList) || !tagList.contains(cancleTag))

                return true

            else
                tagList.remove(cancleTag)
        } catch (e: Exception) {
            // After an exception the method falls through to false, so the result is still
            // delivered.
            e.printStackTrace()
        }

        return false
    }

}
