/*
 * Decides on each scheduled run whether a MobclixAdView should fetch a new ad. It stops the view's
 * refresh and sets result code -777777 when the view is paused, the keyguard restricts input, or
 * the app's process is not in the foreground. Otherwise it consults the view's AdRefreshView and,
 * at most once per 5000 ms, builds the request URL and lets RefreshTask.run do the fetch. The view
 * is held weakly, so a pending task does not keep it alive.
 */
package com.mobclix.android.sdk;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * A {@link RefreshTask} specific to refreshing {@link MobclixAdView}s
 *
 */
class AdRefreshTask extends RefreshTask {
	
	/**
	 * Base URL passed to the view's buildRequestUrl on every run; setRequestUrl turns null into an
	 * empty string.
	 */
	String requestUrl = "";
	WeakReference viewRef = null;
	
	/**
	 * Creates a new AdRefreshTask with the specified handler.
	 * @param handler
	 */
	AdRefreshTask(Handler handler, MobclixAdView view) {
		super("", handler);
		viewRef = new WeakReference(view);
	}

	void setRequestUrl(String url){
		this.requestUrl = (url == null)?"":url;
	}

	boolean isAppForeground(){
		try{
		    // The process list is read through reflection, and the field handles are taken from
		    // the class of the first entry, so an empty list throws and the catch reports
		    // foreground.
		    ActivityManager am = (ActivityManager) ((MobclixAdView)viewRef.get()).getContext().getSystemService( Context.ACTIVITY_SERVICE );
		    Method getRunningAppProcesses = ActivityManager.class.getMethod("getRunningAppProcesses");
		    List<Object>  runningAppProcesses = (List<Object>) getRunningAppProcesses.invoke(am);
		    if( runningAppProcesses != null ) {
		    	String packageName = ((MobclixAdView)viewRef.get()).getContext().getPackageName();
		    	
		    	Class<?> runningAppProcessInfo = runningAppProcesses.get(0).getClass();
		    	Field importance = runningAppProcessInfo.getDeclaredField("importance");
		    	Field foundPackageName = runningAppProcessInfo.getDeclaredField("processName");
		    	Field IMPORTANCE_FOREGROUND = runningAppProcessInfo.getDeclaredField("IMPORTANCE_FOREGROUND");
		    	
		        for( Object appProcess : runningAppProcesses ){
		        	int appProcessImportance = importance.getInt(appProcess);
		        	String appProcessPackageName = (String) foundPackageName.get(appProcess);
		        	
		            // A process matches only when it has foreground importance and its process
		            // name equals the app's package name.
		            if(appProcessImportance == IMPORTANCE_FOREGROUND.getInt(appProcess))
		                if( appProcessPackageName.equals(packageName) )
		                    return true;
		        }
		        return false;
		    }
		    return false;
		}catch (Exception e){
			// Any failure, including a collected view, counts as foreground, so this check never
			// stops the refresh on an error.
			return true;
		} 		
	}
	
	@Override
	public void run() {
		try {
			if (((MobclixAdView)viewRef.get()).paused) {
				((MobclixAdView)viewRef.get()).stopRefresh();
				setResultCode(-777777);
				return;
			}
			try{
				if (((KeyguardManager)((MobclixAdView)viewRef.get()).getContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()){
					((MobclixAdView)viewRef.get()).stopRefresh();
					setResultCode(-777777);
					return;
				}
			}catch(Throwable t){ }
			try{
				if(!this.isAppForeground()) {
					((MobclixAdView)viewRef.get()).stopRefresh();
					setResultCode(-777777);
					return;
				}
			}catch(Throwable t){ }
			try{
				// When both a click and a refresh are pending, the view is only redrawn so its
				// onDraw performs the refresh, and this run makes no request of its own; otherwise
				// the flags are cleared.
				if(((MobclixAdView)viewRef.get()).refreshView != null){
					if(((MobclixAdView)viewRef.get()).refreshView.isPendingClick() && ((MobclixAdView)viewRef.get()).refreshView.isPendingRefresh()){
						((MobclixAdView)viewRef.get()).refreshView.postInvalidate();
						return;
					}else{
						((MobclixAdView)viewRef.get()).refreshView.reset();
					}
				}
			}catch(Throwable t){ }
			// Throttle: with lastRequestTime 10000, a run at 14000 does nothing, while one at
			// 15000 stores 15000 before requesting, so runs in the next 5 s skip.
			if (System.currentTimeMillis() >= ((MobclixAdView)viewRef.get()).lastRequestTime + 5000l) {
				((MobclixAdView)viewRef.get()).lastRequestTime = System.currentTimeMillis();
				setUrl(((MobclixAdView)viewRef.get()).buildRequestUrl(requestUrl));
				super.run();
			}
		} catch (Exception e) {
		}
	}

}
