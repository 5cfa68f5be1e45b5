/*
 * Keeps one process-wide object that holds a native handle and passes two notifications on to
 * registered listeners. getInstance creates it lazily and retries native initialization whenever
 * the handle is still zero, so a failed init is attempted again on the next call. Each notify
 * method takes a snapshot of the listener list and calls the matching callback on every listener
 * in order. Any throwable is sent to the current thread's default uncaught-exception handler. An
 * abstract listener with empty bodies lets callers override only the callbacks they need.
 */
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

public class PTAppAPI4SDKSinkUI {

	private static final String TAG = PTAppAPI4SDKSinkUI.class.getSimpleName();

	private static PTAppAPI4SDKSinkUI instance = null;
	private ListenerList mListenerList = new ListenerList();
	/**
	 * Zero means nativeInit has not yet returned a handle; initialized() tests exactly this.
	 */
	private long  mNativeHandle = 0;
	
	private PTAppAPI4SDKSinkUI() {
		init();
	}
	
	public void addListener(IPTAppAPI4SDKSinkUIListener listener) {
		if (listener == null)
			return;
		// An earlier registration of the same object, matched by identity, is removed before the
		// add, so repeated calls do not stack duplicates.
		IListener[] list = mListenerList.getAll();
		for (int i = 0; i < list.length; i++) {
			if (list[i] == listener) {
				removeListener((IPTAppAPI4SDKSinkUIListener)list[i]);
			}
		}

		mListenerList.add(listener);
	}
	
	public void removeListener(IPTAppAPI4SDKSinkUIListener listener) {
		mListenerList.remove(listener);
	}
	
	public static synchronized PTAppAPI4SDKSinkUI getInstance() {
		if (instance == null) {
			instance = new PTAppAPI4SDKSinkUI();
		}
		// This also covers an instance whose constructor-time init failed, retrying on every call
		// until a nonzero handle is stored.
		if (!instance.initialized())
			instance.init();
		return instance;
	}
	
	private boolean initialized() {
		return mNativeHandle != 0;
	}
	
	private void init() {
		// Catching Throwable also traps errors such as UnsatisfiedLinkError, so a failed native
		// call only logs and leaves the handle at zero.
		try {
			mNativeHandle = nativeInit();
		} catch (Throwable e) {
			ZMLog.e(TAG, e, "init PTAppAPI4SDKSinkUI failed");
		}
	}

	protected void notifyVideoConfInstanceDestroyed() {
		try {
			notifyVideoConfInstanceDestroyedImpl();
		} catch (Throwable e) {
			// Failures inside a listener are handed to the default handler rather than thrown back
			// to the caller.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
					Thread.currentThread(), e);
		}
	}

	private void notifyVideoConfInstanceDestroyedImpl() {
		ZMLog.d(TAG, "notifyVideoConfInstanceDestroyed begin");
		IListener[] listeners = mListenerList.getAll();
		if (listeners != null) {
			for (IListener l : listeners) {
				((IPTAppAPI4SDKSinkUIListener) l)
						.Notify_VideoConfInstanceDestroyed();
			}
		}
		ZMLog.d(TAG, "notifyVideoConfInstanceDestroyed end");
	}

	protected void notifyAuthTokenExpiredNotification() {
		try {
			notifyAuthTokenExpiredNotificationImpl();
		} catch (Throwable e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
					Thread.currentThread(), e);
		}
	}

	private void notifyAuthTokenExpiredNotificationImpl() {
		ZMLog.d(TAG, "notifyAuthTokenExpiredNotification begin");
		IListener[] listeners = mListenerList.getAll();
		if (listeners != null) {
			for (IListener l : listeners) {
				((IPTAppAPI4SDKSinkUIListener) l)
						.Notify_AuthTokenExpiredNotification();
			}
		}
		ZMLog.d(TAG, "notifyAuthTokenExpiredNotification end");
	}
	
	public long getNativeHandle() {
		return mNativeHandle;
	}
	
	/**
	 * 底层发起的虚拟回调接口
	 *
	 */
	public static interface IPTAppAPI4SDKSinkUIListener extends IListener {
		void Notify_VideoConfInstanceDestroyed();
		void Notify_AuthTokenExpiredNotification();
	}

	/**
	 * 简单的实现了IPTAppAPI4SDKSinkUIListener的抽象类, 使用的时候可以只实现自己需要的回调 
	 *
	 */
	public static abstract class SimplePTAppAPI4SDKSinkUIListener implements IPTAppAPI4SDKSinkUIListener {

		@Override
		public void Notify_VideoConfInstanceDestroyed(){
			
		}
		@Override
		public void Notify_AuthTokenExpiredNotification(){
			
		}
	}
	
	private native long nativeInit();
	private native void nativeUninit(long handle);
}
