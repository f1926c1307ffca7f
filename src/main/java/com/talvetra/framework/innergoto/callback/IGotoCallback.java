/*
 * Two-method callback: one method receives a string result, the other an exception.
 */
package com.talvetra.framework.innergoto.callback;

public interface IGotoCallback {
	public	void callBack(String date);
	public	void errorCallBack (Exception error);
}
