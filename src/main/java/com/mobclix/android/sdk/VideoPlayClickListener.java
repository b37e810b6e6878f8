/*
 * On click, once the owner's video is prepared, hides the preview image and starts playback unless
 * it is already playing.
 */
package com.mobclix.android.sdk;

import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {
	final BitmapCache owner;
	
	VideoPlayClickListener(BitmapCache bmap){
	    this.owner = bmap;
	}
	public void onClick(View v) {
	    if(owner.isVideoPrepared){
		owner.previewImageView.setVisibility(View.GONE);
		if(!owner.videoView.isPlaying()) owner.videoView.start();
	    }
	}
}
