/*
 * ApiResult whose data, message and code are plain package-private fields.
 */
package unnamed;

import com.lanrerix.wwhttp.model.ApiResult;

public class ApiResultImpl<T> extends ApiResult<T> {

	T data;
	String message;
	int code;

	@Override
	public T getData() {
		return data;
	}

	@Override
	public String getMsg() {
		return message;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public boolean isOk() {
		// A fresh instance keeps code 0, so isOk returns true until code is set.
		return code == 0;
	}
}
