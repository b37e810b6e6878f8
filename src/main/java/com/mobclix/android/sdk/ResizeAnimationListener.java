/*
 * Carries a target position, size and duration for an ad resize. run passes them to the
 * interface's adController with this object as the animation listener. When the animation ends, it
 * tells the interface that resizing has finished.
 */
package com.mobclix.android.sdk;

import android.view.animation.Animation;

class ResizeAnimationListener implements Animation.AnimationListener, Runnable{
    int left;
    int top;
    int width;
    int height;
    int duration;
    final MobclixJavascriptInterface javascriptInterface;

    ResizeAnimationListener(MobclixJavascriptInterface anInterface, int toLeft,
        int toTop, int toWidth, int toHeight, int toDuration) {
    	javascriptInterface = anInterface;
    	left = toLeft;
    	top = toTop;
    	width = toWidth;
    	height = toHeight;
    	duration = toDuration;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		javascriptInterface.adFinishedResizing();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	
	/**
	 * Arguments go in top, left order, the reverse of the constructor. adController must be a
	 * DelayedCloseController, or the cast throws.
	 */
	@Override
	public void run() {
		((DelayedCloseController)javascriptInterface.adController).resizeAd(top, left, width, height, duration, this);
		
	}
}
