/*
 * Handler on the creating thread's looper that holds its owner weakly; getRef() returns null once
 * the owner is collected.
 */
package com.talvetra.wwutil;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class UIHandler<T> extends Handler {

	private WeakReference<T> ref;

	public UIHandler(T t) {
		super();
		ref = new WeakReference<T>(t);
	}

	protected T getRef() {
		return ref.get();
	}

}
