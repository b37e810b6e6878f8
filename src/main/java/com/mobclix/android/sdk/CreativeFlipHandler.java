/*
 * Advances the creative to its next view on each message. With viewCount 3 and currentIndex 2, the
 * index wraps to 0 when looping; otherwise the flip timer is cancelled and the index stays 2.
 */
package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

class CreativeFlipHandler extends Handler{
	
	final MobclixCreative creative;
	
	CreativeFlipHandler(MobclixCreative creative) {
		this.creative = creative;
	}
	
	public void handleMessage(Message msg){
        int nextView = creative.currentIndex + 1;
        if(nextView >= creative.viewCount){
            if(creative.loop){
                nextView = 0;
            }else{
                creative.flipTimer.cancel();
                return;
            }
        }
        creative.currentIndex = nextView;
        creative.showNext();
        return;
   }
}
