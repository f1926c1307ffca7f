/*
 * Base for objects that receive an activity's lifecycle callbacks. Every hook does nothing by
 * default, and onCanActivityFinish allows finishing unless a subclass overrides it.
 */
package com.talvetra.framework.base;

import android.content.Intent;

/***
 * activity生命周期监听类
 *
 */
public abstract class BaseAbsLifecycle {

	protected IActivityLifecycle mActivity;

	public BaseAbsLifecycle(IActivityLifecycle activityLifeCycle){
		this.mActivity = activityLifeCycle;
		// Registration happens inside this constructor, before subclass fields are initialized,
		// and a null host means the listener is never registered.
		if (mActivity != null)
			mActivity.attachListenerLifecycle(this);
	}

	//能否退出当前activity
	public boolean onCanActivityFinish(){
		return true;
	}

	//=============================activity周期==========================================
	public void onActivityCreate(){

	}

	public void onActivityStart(){

	}

	public void onActivityResume(){

	}

	public void onActivityPause(){

	}

	public void onActivityfinish(){

	}

	public void onActivityStop(){

	}

	public void onActivityDestroy(){

	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
	}

	public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}
}
