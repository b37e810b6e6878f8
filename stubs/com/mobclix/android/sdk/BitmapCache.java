package com.mobclix.android.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.ArrayList;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the holder of a creative's images
 * and preview video that the image handlers fill.
 */
class BitmapCache {
	MobclixBrowserActivity activity;
	MobclixCreative creative, owner;
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	ImageView imageView, previewImageView;
	VideoView videoView;
	boolean isVideoPrepared = false;
}
