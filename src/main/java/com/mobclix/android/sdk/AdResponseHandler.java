/*
 * Processes ad request results that arrive as messages whose data holds a "type" string, and drops
 * them when the view is collected or paused. On "success" it keeps the current creative as the
 * previous one, parses the raw JSON into a CreativeList, and builds and loads a MobclixCreative
 * from its current entry, timing each step in the view's instrumentation. On "failure" it notifies
 * each non-null listener with the error code.
 */
package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AdResponseHandler extends Handler {
	
	WeakReference viewRef;
    
    void setViewRef(MobclixAdView view) {
        viewRef = new WeakReference(view);
    }
	
	@Override
    public void handleMessage(Message msg){
        final MobclixAdView view = (MobclixAdView)viewRef.get();
        if (view == null || view.paused) {
            return;
        }
        String type = msg.getData().getString("type");
        if(type.equals("success")){
            String groupString = view.instrumentation.startGroup(view.instrumentationKey, MobclixInstrumentation.ADVIEW);
            String timerString = view.instrumentation.startTimer(groupString, "handle_response");

            if (view.creative != null) {
                view.previousCreative = view.creative;
            }
            try{
            	timerString = view.instrumentation.startTimer(timerString, "a_decode_json");
                view.rawResponse = msg.getData().getString("response");
                view.instrumentation.addInfo(view.rawResponse, "raw_json", view.instrumentationKey);

                view.response = new CreativeList(view.rawResponse, 0);

                // An empty creative list leaves the current creative in place and reports no
                // failure.
                if (view.response.getCount() >= 1) {
                    view.instrumentation.addInfo(view.response.getCurrent(), "decoded_json", view.instrumentationKey);
                    view.creative = new MobclixCreative(view, view.response.getCurrent(), false);
                    if (!view.creative.load()) {
                        view.handleAdFailure("");
                    }
                }
                view.instrumentation.finishTimer(timerString);
            }catch(Exception e){
                // On an exception the timer, its group and the view's instrumentation group are
                // all closed before the failure is reported.
                groupString = view.instrumentation.finishTimer(timerString);
                view.instrumentation.finishTimer(groupString);
                view.instrumentation.finishGroup(view.instrumentationKey);
                view.handleAdFailure("");
            }
        }else if(type.equals("failure")){
            // lastRequestTime is set to 0 so the next AdRefreshTask run passes its 5000 ms
            // throttle at once.
            int errorCode = msg.getData().getInt("errorCode");
            for(MobclixAdViewListener l : view.listeners){
                if(l != null){
                    l.onFailedLoad(view, errorCode);
                }
            }

            // Reset the time on failure too.
            view.lastRequestTime = 0;
        }
    }
}
