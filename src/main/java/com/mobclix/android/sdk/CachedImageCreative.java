/*
 * Shows an image read from app-private storage, named from the ad size plus
 * "_mc_cached_custom_ad.png", in an image view that fills the creative. Once loading has been
 * attempted it always signals the creative's ready handler, whether or not the image was shown.
 * recycleBitmap later frees that image's bitmap.
 */
package com.mobclix.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileInputStream;

class CachedImageCreative extends CreativeView {
	
	private ImageView imageView;
	
	CachedImageCreative(MobclixCreative c){
		super(c);
		loadCachedImage();
	}
	
	public void loadCachedImage(){
    	try{
            Bitmap b;
            
            // A missing or unreadable file throws here, and the catch skips the whole view setup,
            // leaving the creative empty.
            FileInputStream fis = creative.adView.getContext().openFileInput(creative.adView.size + "_mc_cached_custom_ad.png");
            b = BitmapFactory.decodeStream(fis);
            fis.close();
            RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                                                             RelativeLayout.LayoutParams.FILL_PARENT);
            vp.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView = new ImageView(creative.adView.getContext());
            imageView.setLayoutParams(vp);
            imageView.setImageBitmap(b);
            addView(imageView);
            setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                                            RelativeLayout.LayoutParams.FILL_PARENT));
        }catch(Exception e){
        	
        }
    	// Sent outside the try so the ready signal goes out even after a failed load.
    	getCreative().readyHandler.sendEmptyMessage(0);
    }
	
	@Override
	void recycleBitmap(){
		// Without an image view or a bitmap drawable, the exception is swallowed and nothing is
		// recycled.
		try{
			((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
		}catch(Exception e){
		}
	}
}
