/*
 * Integer toast modes 0 to 3, plus a source-retained IntDef annotation so lint can flag other
 * values passed where ToastType is declared.
 */
package com.talvetra.framework.innergoto.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IToastType {
	public static final int TOAST_NO = 0;
	public static final int TOAST_ERROR = 1;
	public static final int TOAST_SUCCESS = 2;
	public static final int TOAST_ALL = 3;
	@IntDef(flag = false, value = {
		TOAST_NO,
		TOAST_ERROR,
		TOAST_SUCCESS,
		TOAST_ALL
	})
	@Retention(RetentionPolicy.SOURCE)
	@interface ToastType {
	}
}
