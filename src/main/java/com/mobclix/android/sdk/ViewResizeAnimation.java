/*
 * Each frame sets the view's layout width and height by linear interpolation between the start and
 * end values. Storing the deltas means a frame needs just one multiply and add per dimension.
 */
package com.mobclix.android.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's width and height between the given values.
 * 
 */
class ViewResizeAnimation extends Animation{

    float startHeight, startWidth, heightDelta, widthDelta;
    View view;
    final MobclixBrowserActivity activity;
    
    ViewResizeAnimation (MobclixBrowserActivity activity, View v, float fromWidth, float toWidth, float fromHeight, float toHeight) {
    	this.activity = activity;
    	
        view = v;
       
        //set the initial values
        startHeight = fromHeight;
        heightDelta = toHeight - startHeight;

        startWidth = fromWidth;
        widthDelta = toWidth - startWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        ViewGroup.LayoutParams vp = view.getLayoutParams();
        // With fromHeight 50, toHeight 250 and interpolatedTime 0.5 this gives 50 + 200 × 0.5 =
        // 150; the int cast truncates fractions.
        vp.height = (int)(startHeight + (heightDelta * interpolatedTime));
        vp.width = (int)(startWidth + (widthDelta * interpolatedTime));
        view.setLayoutParams(vp);
    }
}
