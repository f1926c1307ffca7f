/*
 * Static wrappers over MDLog with fixed tags: errors go under "common_exception", and info and
 * debug each use their own tag.
 */
package com.talvetra.framework.log;

import com.talvetra.mdlog.MDLog;

public class WowoLog {
	/**
	 * 统一打印Tag为common_exception
	 * @param e
     */
	public static void e(Throwable e){
		MDLog.printErrStackTrace("common_exception", e);
	}
	public static void i(String log){MDLog.i("info====", log);}
	public static void d(String log){MDLog.d("debug====", log);}
}
