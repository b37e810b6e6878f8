/*
 * Fills a host activity with a black full-screen layout that takes over a VideoView handed over
 * through the Mobclix singleton. The constructor reads and clears the shared web-view and
 * container references, detaches the container's focused VideoView, and gives it a
 * MediaController. It then centres the video under a progress spinner and starts playback. The
 * spinner is hidden once the player is prepared. The host activity is finished when playback
 * completes, when the player reports an error, or when setup throws.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Full-screen player that takes over the video view handed over through Mobclix.
 *
 */
class VideoPlayerView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	final MobclixBrowserActivity browserActivity;
	private ProgressBar progressBar = null;
	CreativeWebView videoInfo = null;
	private FrameLayout container = null;
	VideoView videoView = null;
	private MediaController controller = null;
	private Activity hostActivity;
	
	VideoPlayerView(MobclixBrowserActivity browserActivity, Activity activity) {
		super(activity);
		this.browserActivity = browserActivity;
		try {
			this.hostActivity = activity;
			this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			this.setBackgroundColor(Color.BLACK);
			
			this.progressBar = new ProgressBar(this.hostActivity);
			
			// Each reference is cleared right after reading, so the singleton no longer holds
			// these views.
			this.videoInfo = (CreativeWebView)Mobclix.getInstance().videoWebViewRef.get();
			Mobclix.getInstance().videoWebViewRef = null;
			this.container = (FrameLayout)Mobclix.getInstance().videoContainerRef.get();
			Mobclix.getInstance().videoContainerRef = null;
			if (this.container == null) {
				activity.finish();
			}
			// The focused child is taken as the VideoView; a null or wrong child throws into the
			// catch, which finishes the activity.
			this.videoView = (VideoView)this.container.getFocusedChild();
			this.videoView.setOnPreparedListener(this);
			this.videoView.setOnCompletionListener(this);
			this.videoView.setOnErrorListener(this);
			// Removed from its old parent first: a view can have only one parent, so the addView
			// below would throw otherwise.
			this.container.removeView(this.videoView);
			
			this.controller = new MediaController(this.hostActivity);
			this.controller.setAnchorView(this.videoView);
			this.videoView.setMediaController(this.controller);
			
			RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			videoParams.addRule(RelativeLayout.CENTER_VERTICAL);
			this.videoView.setLayoutParams(videoParams);
			
			RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			progressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
			progressBar.setLayoutParams(progressBarParams);
			
			Mobclix.getInstance().videoContainerRef = null;
			this.addView(videoView);
			// Added after the video, so the progress bar draws on top of it.
			this.addView(progressBar);
			
			videoView.start();
			videoView.seekTo(0);
		} catch (Exception e) {
			activity.finish();
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		this.hostActivity.finish();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.hostActivity.finish();
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Prepared means playback can begin, so the loading spinner is removed.
		this.progressBar.setVisibility(GONE);
	}
}
