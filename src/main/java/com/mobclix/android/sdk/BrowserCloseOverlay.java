/*
 * Shows the web view fullscreen inside the browser activity with a close button over its top-left
 * corner. The constructor moves the web view out of its parent into a container that fills this
 * overlay, and it reflectively points the web view's context at the browser activity. It builds a
 * 46 dp tap target around a 30 dp icon, and clicks on that target go to a ControllerClickListener.
 * dismiss reverses this: it drops Mobclix's overlay reference, restores the window flags,
 * unregisters the activity's receiver, tears down the views and finishes the activity.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

class BrowserCloseOverlay extends AdOverlay{
    /**
     * Fills this overlay and holds the web view plus the close button.
     */
    RelativeLayout container = null;
    
    /**
     * Kept with its concrete type so dismiss can unregister the activity's receiver.
     */
    final MobclixBrowserActivity browserActivity;
    
    BrowserCloseOverlay(MobclixBrowserActivity activity, Activity mActivity){
        super(activity, mActivity);
        this.browserActivity = activity;
        
        // Any failure during this setup finishes mActivity instead of leaving a half-built
        // overlay.
        try{
            // make fullscreen
            ((Activity)webView.resolveContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                                   WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // move this webview to a container, so that we can add a close button
            parentView.removeView(webView);
            // The web view was detached just above because Android rejects adding a view that
            // still has a parent.
            LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT
                                                                       , LayoutParams.FILL_PARENT);
            container = new RelativeLayout(activity);
            container.setLayoutParams(ap);
            addView(container);

            // the webview fills the container
            RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT
                                                                           , LayoutParams.FILL_PARENT);
            webView.setLayoutParams(vp);
            // Keeps the web view's display state in step with the fullscreen window flag set
            // above.
            webView.displayState.fullscreen = true;
            container.addView(webView);
            
            // point the webview's context at this activity
            Field contextField = View.class.getDeclaredField("mContext");
            // mContext is a private field of View, so it must be made accessible before being set;
            // a failed lookup lands in the catch and finishes mActivity.
            contextField.setAccessible(true);
            contextField.set(webView, activity);
            
            // close button container
            vp = new RelativeLayout.LayoutParams(MobclixBrowserActivity.dp(activity, 30+16),
                                                 MobclixBrowserActivity.dp(activity, 30+16));
            // 46 dp square (30 dp icon plus 16 dp), so touches just outside the icon still count;
            // with no position rule it sits at the container's top-left.
            RelativeLayout btnContainer = new RelativeLayout(activity);
            btnContainer.setLayoutParams(vp);
            btnContainer.setOnClickListener(new ControllerClickListener(this));
            container.addView(btnContainer);
            
            // close icon
            ImageView closeIcon = new ImageView(activity);
            vp = new RelativeLayout.LayoutParams(MobclixBrowserActivity.dp(activity, 30),
                                                 MobclixBrowserActivity.dp(activity, 30));
            // Centred in the tap target, then pushed down by the 4 dp top margin.
            vp.addRule(RelativeLayout.CENTER_IN_PARENT);
            vp.setMargins(MobclixBrowserActivity.dp(activity, 0),
                          MobclixBrowserActivity.dp(activity, 4),0,0);
            closeIcon.setLayoutParams(vp);
            // Uses the SDK close image when it exists, otherwise the platform clear-all icon over
            // a full-circle shape with -6 dp padding on each side.
            if (MobclixAssets.getCloseImage() != null) {
            	closeIcon.setImageBitmap(MobclixAssets.getCloseImage());
            } else {
                closeIcon.setImageResource(android.R.drawable.ic_notification_clear_all);
                ShapeDrawable sd = new ShapeDrawable(new ArcShape(0, 360));
                sd.setPadding(MobclixBrowserActivity.dp(activity, -6),
                               MobclixBrowserActivity.dp(activity, -6),
                               MobclixBrowserActivity.dp(activity, -6),
                               MobclixBrowserActivity.dp(activity, -6));
            	closeIcon.setBackgroundDrawable(sd);
            }
            btnContainer.addView(closeIcon);
                       
        } catch(Exception e){
        	mActivity.finish();
        }
    }
    
    
    @Override
    public synchronized void dismiss(int result){
        try{
            // Returns when Mobclix holds no live overlay, so a repeated dismiss after the
            // reference was cleared does nothing.
            if (Mobclix.getInstance().overlayRef == null || Mobclix.getInstance().overlayRef.get() == null) return;
            webView.getJsInterface().expandedView = null;
            // Cleared before the teardown, so a later call stops at the check above; the method is
            // also synchronized.
            Mobclix.getInstance().overlayRef = null;
            active = false;

            // restore the original window flags
            Window window = ((Activity)webView.resolveContext()).getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Restores originalFlags, which undoes the fullscreen flag set in the constructor.
            attrs.flags = originalFlags;
            window.setAttributes(attrs);
            
            browserActivity.unregisterReceiver(browserActivity.receiver);
            removeAllViews();
            webView.getJsInterface().adWillContract();
            webView.getJsInterface().pauseListeners();
            // The controller is released and the web view destroyed only when a controller exists;
            // otherwise the web view is left intact.
            if(webView.controller != null) {
                webView.controller.release();
                webView.destroy();
                webView = null;
            }
            activity.finish();
        }catch (Exception e){
        	// Even when cleanup throws, the activity is still finished.
        	activity.finish();
        }
    }
    
}
