/*
 * Manages one EGL context that shares with a caller-supplied context, living on its own
 * HandlerThread. A create call posts a message to that thread and polls a lock every 10 ms until
 * the handler reports the context exists. A release call posts a destroy message, waits until the
 * handler clears the flag, then stops the thread. Both flags and the wrapper are shared between
 * the caller and the handler thread under eglContexSynObj. Release must follow create so the next
 * create starts a fresh thread.
 */
package com.talvetra.moment.mediautils;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.core.glcore.gl.EGL14Wrapper;

public class SharedEglContex
{
	HandlerThread mShareContexHandler;
	SharedEglContexRunable mShareContexRunable;
	EGL14Wrapper mSharedContex;
	EGLContext shareContex;
	Object eglContexSynObj = new Object();
	boolean isContexCreated = false;
	boolean waitFlag = true;
	
	/**
	 * create shared egl context
	 * 
	 * 这里使用特定线程，聚焦上下文自己使用，而不是调用它的线程,主要目的是保证所有创建的gl资源使用同一个context
	 * 
	 * */
	public EGL14Wrapper createSharedEglContex(EGLContext eglContex)
	{
		if(mShareContexHandler == null)
		{
			mShareContexHandler = new HandlerThread("ShareEglContexHandler"+System.currentTimeMillis());
			mShareContexHandler.start();
		}
		
		if(mShareContexRunable == null)
		{
			mShareContexRunable = new SharedEglContexRunable(mShareContexHandler.getLooper());
		}
		
		shareContex = eglContex;
		waitFlag = true;
		
		if(mShareContexHandler != null && mShareContexRunable != null)
		{
			mShareContexRunable.sendMessage(mShareContexRunable.obtainMessage(SharedEglContexRunable.MSG_CREATE_SHARED_CONTEX));
			synchronized (eglContexSynObj)
			{
				// After the first create, isContexCreated stays true, so later calls return the
				// existing wrapper without waiting. A concurrent release clears waitFlag, which
				// ends this wait early and may return null.
				while(!isContexCreated && waitFlag)
				{
					try
					{
						eglContexSynObj.wait(10);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				return mSharedContex;
			}
		}
		else
			return mSharedContex;
	}

	/**
	 * release shared egl context
	 * */
	public void releaseSharedEglConetx()
	{
		if(mShareContexHandler != null && mShareContexRunable != null)
		{
			// Clearing waitFlag lets any create call still polling stop waiting.
			waitFlag = false;
			mShareContexRunable.sendMessage(mShareContexRunable.obtainMessage(SharedEglContexRunable.MSG_DESTROY_SHARED_CONTEX));
			synchronized (eglContexSynObj)
			{
				while(isContexCreated)
				{
					try
					{
						eglContexSynObj.wait(10);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			// The looper quits only after the destroy message has run, so the EGL release happens
			// on the handler thread. Nulling both fields lets the next create build a new thread
			// and handler.
			mShareContexHandler.quit();
			mShareContexRunable = null;
			mShareContexHandler = null;
		}
	}


	private class SharedEglContexRunable  extends Handler
	{
		public static final int MSG_CREATE_SHARED_CONTEX = 0x01;
		public static final int MSG_DESTROY_SHARED_CONTEX = 0x02;
		
		EGL14Wrapper dumyCtx;
		
		SharedEglContexRunable(Looper looper)
		{
			super(looper);
		}


		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case MSG_CREATE_SHARED_CONTEX:
				synchronized (eglContexSynObj)
				{
					// An existing wrapper is kept, so a new shareContex passed to a later create
					// takes effect only after a release.
					if(mSharedContex == null)
					{
						mSharedContex = new EGL14Wrapper();
						mSharedContex.createDummyScreenEgl(shareContex);
					}
					isContexCreated = true;
					eglContexSynObj.notifyAll();
				}
				break;
			case MSG_DESTROY_SHARED_CONTEX:
				synchronized (eglContexSynObj)
				{
					if(mSharedContex != null)
					{
						mSharedContex.releaseEgl();
						mSharedContex = null;
					}
					isContexCreated = false;
					eglContexSynObj.notifyAll();
				}
				break;
			}
		}
		
	
	}
}
