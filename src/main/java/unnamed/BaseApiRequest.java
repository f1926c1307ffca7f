/*
 * Turns a raw JSON response string into a typed result for subclasses. createRequest and its
 * aliases wrap a SimpleCallBack in a CallBackProxy that reads ec, em and data. An ec of 0 decodes
 * data into T and calls onSuccess, the login-expired code shows a toast and dispatches
 * SignOutEvent, and other codes call onError. createTaggedRequest adds a URL tag to a static list
 * shared by all instances. cancelTag and cancelAll drop tags, and a callback whose tag is gone is
 * discarded.
 */
package unnamed;

import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.event.SignOutEvent;
import android.text.TextUtils;
import android.util.Log;

import com.core.glcore.util.JsonUtil;
import com.lanrerix.wwhttp.callback.CallBackProxy;
import com.lanrerix.wwhttp.callback.SimpleCallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.talvetra.wwutil.ValueUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseApiRequest<T> extends ApiResultImpl {

	public static final int CODE_RETRY = 41210;
	private final static int CODE_OK = 0;
	private final static int CODE_LOGIN_EXPIRED = 40101;
	private static final String KEY_CODE = "ec";
	private static final String KEY_MESSAGE = "em";
	private static final String KEY_DATA = "data";

	/**
	 * Static and shared by every request; it gets one entry per createTaggedRequest call, and
	 * duplicates are allowed.
	 */
	private static List<String> tagList = new ArrayList<>();

	public abstract void onSuccess(T data);

	public abstract void onError(ApiException error);

	/**
	 * 标记仍在列表中时移除标记并返回false；标记已被取消时返回true
	 */
	private boolean isCancelled(String url) {
		try {
			// An empty list means every tag was dropped, for example by cancelAll, so the callback
			// is discarded.
			if (ValueUtils.isEmpty(tagList)) {
				return true;
			}
			if (tagList.contains(url)) {
				// Removing the tag means each entry lets through only one callback.
				tagList.remove(url);
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public CallBackProxy createRequest() {

		return new CallBackProxy<ApiResultImpl<String>, String>(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				BaseApiRequest.this.onError(e);
			}

			@Override
			public void onSuccess(String response) {
				if (TextUtils.isEmpty(response)) {
					ToastUtil.showText("请求失败");
					BaseApiRequest.this.onError(new ApiException(new UnknownError(), "请求失败"));
					return;
				}
				if (AppUtils.debugMode) {
					Log.e("HTTP", response);
				}

				boolean delivered = false;
				try {
					JSONObject json = new JSONObject(response);
					// A missing ec reads as -1, which falls through to onError with the em text.
					int ec = json.optInt(KEY_CODE, -1);
					String message = json.optString(KEY_MESSAGE);

					if (CODE_OK == ec) {
						String data = json.getString(KEY_DATA);
						// T is read from the direct superclass of the runtime class, so the
						// request must be a subclass that names T, as in new
						// BaseApiRequest<User>(){...}. Otherwise the cast fails and the catch
						// reports an error.
						Type t = ((ParameterizedType) BaseApiRequest.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
						T result = (T) JsonUtil.getInstance().fromJsonType(data, t);
						// Set just before onSuccess, so an exception thrown by the subclass
						// handler is only logged and is never followed by onError.
						delivered = true;
						BaseApiRequest.this.onSuccess(result);
					} else if (CODE_LOGIN_EXPIRED == ec) {
						// Login expiry calls neither onSuccess nor onError. The only effects are a
						// toast and a SignOutEvent.
						ToastUtil.show(message);
						//发布登录过期通知
						NotifyDispatcher.dispatch(new SignOutEvent());
					} else if (CODE_RETRY == ec) {
						// The retry code goes to ApiException as a number instead of the server
						// message.
						BaseApiRequest.this.onError(new ApiException(new UnknownError(), CODE_RETRY));
					} else {
						BaseApiRequest.this.onError(new ApiException(new UnknownError(), message));
					}
				} catch (Exception e) {
					if (delivered) {
						LogUtil.logThrowableWithTag("HTTP", e);
						return;
					}
					// Parse failures carry code 1001 in debug mode and a user-facing retry message
					// otherwise.
					if (AppUtils.debugMode) {
						BaseApiRequest.this.onError(new ApiException(e, 1001));
					} else {
						BaseApiRequest.this.onError(new ApiException(e, "请求失败，请重试"));
					}
					if (AppUtils.debugMode) {
						LogUtil.logThrowableWithTag("Json", e);
					}
				}
			}
		}) {
		};
	}

	/**
	 * createRequest() under the names some screens call it by.
	 */
	public CallBackProxy toObserver() {
		return createRequest();
	}

	public CallBackProxy build() {
		return createRequest();
	}

	public CallBackProxy execute() {
		return createRequest();
	}

	/**
	 * Adds the tag before the request runs. Unlike createRequest, this path has no retry-code
	 * branch and always uses code 1001 for parse failures.
	 */
	public CallBackProxy createTaggedRequest(String url) {
		tagList.add(url);
		return new CallBackProxy<ApiResultImpl<String>, String>(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				if (isCancelled(url)) {
					return;
				}
				BaseApiRequest.this.onError(e);
			}

			@Override
			public void onSuccess(String response) {
				if (AppUtils.debugMode) {
					LogUtil.logErrorWithTag("HTTP", response);
				}
				// Logged before the cancel check, so responses of cancelled requests still appear
				// in debug logs.
				if (isCancelled(url)) {
					return;
				}
				boolean delivered = false;
				try {
					JSONObject json = new JSONObject(response);
					int ec = json.optInt(KEY_CODE, -1);
					String message = json.optString(KEY_MESSAGE);
					if (CODE_OK == ec) {
						String data = json.getString(KEY_DATA);
						Type t = ((ParameterizedType) BaseApiRequest.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
						T result = (T) JsonUtil.getInstance().fromJsonType(data, t);
						delivered = true;
						BaseApiRequest.this.onSuccess(result);
					} else if (CODE_LOGIN_EXPIRED == ec) {
						ToastUtil.show(message);
						//发布登录过期通知
						NotifyDispatcher.dispatch(new SignOutEvent());
					} else {
						BaseApiRequest.this.onError(new ApiException(new UnknownError(), message));
					}
				} catch (Exception e) {
					if (delivered) {
						LogUtil.logThrowableWithTag("HTTP", e);
						return;
					}
					BaseApiRequest.this.onError(new ApiException(e, 1001));
					if (AppUtils.debugMode) {
						LogUtil.logThrowableWithTag("Json", e);
					}
				}
			}
		}) {
		};
	}

	public static void cancelTag(String url) {
		if (ValueUtils.isEmpty(tagList)) {
			return;
		}
		// Removes one occurrence only. With two requests tagged A, cancelTag(A) leaves one entry,
		// so the first callback to arrive proceeds and the other is discarded.
		tagList.remove(url);
	}

	public static void cancelAll() {
		if (ValueUtils.isEmpty(tagList)) {
			return;
		}
		tagList.clear();
	}
}
