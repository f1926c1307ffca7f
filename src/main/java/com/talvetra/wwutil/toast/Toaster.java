/*
 * Shows one reused WowoToast from any thread. The static show overloads drop the request while the
 * app is in the background and call showMsg directly on the main thread. From any other thread
 * they post a message to a main-looper Handler that does the same. The singleton is created lazily
 * on the main thread, and its toast is updated and shown again for every request.
 */
package com.talvetra.wwutil.toast;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.wwutil.app.AppContext;

public class Toaster {

	public static final int LENGTH_LONG = Toast.LENGTH_LONG;
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static final int DEFAULT_DURATION = 0;
	private WowoToast toast = null;

	private static Toaster instance = null;

	/**
	 * Runs on the main looper; arg1 carries the duration and arg2 the icon resource id, matching
	 * how show packs the message.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_D:
				if (instance == null) {
					instance = new Toaster();
				}
				instance.showMsg((String) msg.obj, false, msg.arg1, msg.arg2);
				break;

			default:
				break;
			}
		}
	};

	private static final int MSG_SHOW_D = 1365;

	private Toaster() {
		makeNewToast();
	}

	/**
	 * isMakeNewToast is false at every call here, so the toast made in the constructor is reused.
	 * Any Throwable while setting or showing is swallowed, and the message is then not shown.
	 */
	private void showMsg(String text, boolean isMakeNewToast, int duration, int id) {
		
		try {
			if (isMakeNewToast || toast == null) {
				makeNewToast();
			}
			toast.setMessage(text, id);
			toast.setDuration(duration);
			if ((Object) toast instanceof Dialog) {
				VdsAgent.showDialog((Dialog) (Object) toast);
			} else {
				toast.show();
			}
		} catch (Throwable th) {
		}
    }

	public int getDuration() {
		return toast.getDuration();
	}

	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	public static void show(int resId, int duration) {
		Context context = AppContext.getContext();
		String text = context.getString(resId);
		show(text, duration);
	}

	public static void show(String text) {
		show(text, DEFAULT_DURATION);
	}

	public static void debug(String text) {
		if (AppContext.debugMode) {
			show(text, DEFAULT_DURATION);
		}
	}

	public static void debug(String text, int id) {
		if (AppContext.debugMode) {
			show(text, DEFAULT_DURATION, id);
		}
	}
	
	/**
	 * An icon id of -1 reaches WowoToast.setMessage, which hides the icon for any id of 0 or
	 * below.
	 */
	public static void show(String text, int duration) {
		show(text, duration, -1);
	}
	
	public static void showWithImage(String text, int imageId) {
		show(text, DEFAULT_DURATION, imageId);
	}
	
	public static void show(String text, int duration, int id) {
		if (!AppContext.isAppOnForeground()) {
			return;
		}
		if (AppContext.isRunningInMainThread()) {
			if (instance == null)
				instance = new Toaster();
			instance.showMsg(text, false, duration, id);
		} else {
			// 非主线程时交给主线程显示
			Message msg = Message.obtain();
			msg.what = MSG_SHOW_D;
			msg.obj = text;
			msg.arg1 = duration;
			msg.arg2 = id;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Unlike show(int, int), this overload catches exceptions from the resource lookup and prints
	 * them instead of throwing.
	 */
	public static void show(int res) {
		try {
			Context context = AppContext.getContext();
			String text = context.getString(res);
			show(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void makeNewToast() {
		toast = new WowoToast();
	}

}
