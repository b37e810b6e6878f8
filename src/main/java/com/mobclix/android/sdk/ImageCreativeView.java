package com.mobclix.android.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows one image filling the creative; the image is fetched through the creative's loader queue.
 */
class ImageCreativeView extends CreativeView {
    ImageView imageView;
    private String imageUrl;
	
	/**
         * Creates a creative image view with the passed image url
         * 
         * @param url The image url to load
         * @param c the parent creative
         */
	ImageCreativeView(String url, MobclixCreative c){
            super(c);
    	    imageUrl = url;
    	    // Layout comes first so imageView exists before the image load is queued.
    	    setupLayout();
    	    loadImage();
	}
	
    public void setupLayout() {     
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView = new ImageView(creative.adView.getContext());
        imageView.setLayoutParams(rlp);
        this.addView(imageView);
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
        
    /**
     * Loads the image URL into the imageView
     */
    public void loadImage(){
        // The thread is pushed onto the creative's queue rather than started here.
        Thread t = new Thread(new ImageLoader(imageUrl,new BitmapImageHandler(this)));
	creative.imageLoaderQueue.push(t);
    }
    
    /**
     * Recycles the bitmap for the image creative view
     */
    @Override
    void destroy(){
    	// Guarded because the drawable may be absent or not a BitmapDrawable if no bitmap was set.
    	try {
            ((BitmapDrawable)imageView.getDrawable()).getBitmap().recycle();
	} catch (Exception e) {}
    }
}
