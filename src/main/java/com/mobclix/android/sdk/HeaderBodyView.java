/*
 * Renders a header/body text ad from a JSON description: the constructor reads optional colors,
 * texts, alignments and icon and background URLs, keeping the field defaults for any missing key,
 * then builds the views and queues image loads. The string "null" marks an absent URL, so empty
 * icon URLs are normalized to it and every later branch tests against it. Text sits in a vertical
 * LinearLayout whose side margins depend on which icons exist. Images are fetched by threads
 * pushed onto the creative's imageLoaderQueue, each with a handler built around this view, and
 * destroy recycles whatever bitmaps ended up on the icon views and background drawable.
 */
package com.mobclix.android.sdk;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	The view containing the header/body creative
 */
class HeaderBodyView extends CreativeView {
    
    //data
    private String bgImageUrl = "null";
    private int bgColor = Color.WHITE;
    private String leftIconUrl = "null";
    private String rightIconUrl = "null";
    private String headerAlignment = "center";
    private String headerText = "";
    private int headerColor = Color.BLUE;
    
    private String bodyAlignment = "center";
    private String bodyText = "";
    private int bodyColor = Color.BLUE;	
    
    
    private TextView headerView;
    private TextView bodyView;
    
    ImageView leftIconView;
    ImageView rightIconView;
    BitmapDrawable bgDrawable = null;
    
    /**
         * Create a header body creative view
         * 
         * @param data The data for the creative
         * @param c the parent creative
         */
		HeaderBodyView(JSONObject data, MobclixCreative c){
            super(c);
            // Each key is read in its own try, so a missing or mistyped key leaves only that field
            // at its default; without bgImg the background is never loaded.
            try{ bgColor = parseColor(data.getJSONObject("bgColor")); } catch (JSONException e) { }
            try{ bgImageUrl = data.getString("bgImg"); } catch (JSONException e) { }
            try{ leftIconUrl = data.getString("leftIcon"); } catch (JSONException e) { }
            // Empty strings become the "null" marker so layoutViews and loadIcons treat them as no
            // icon.
            if(leftIconUrl.equals("")) leftIconUrl = "null";
            try{ rightIconUrl = data.getString("rightIcon"); } catch (JSONException e) { }
            if(rightIconUrl.equals("")) rightIconUrl = "null";
            try{ 
                JSONObject header = data.getJSONObject("headerText");
                try { headerAlignment = header.getString("alignment"); } catch(JSONException e) {}
                try { headerText = header.getString("text"); } catch(JSONException e) {}
                // A text of "null" is cleared so that no TextView is created for it in
                // layoutViews.
                if(headerText.equals("null")) headerText ="";
                // Color is read last, so a missing color object leaves headerColor at blue but
                // keeps the alignment and text already read.
                headerColor = parseColor(header.getJSONObject("color")); 
            } catch (JSONException e) { }
            try{ 
                JSONObject body = data.getJSONObject("bodyText");
                try { bodyAlignment = body.getString("alignment"); } catch(JSONException e) {}
                try { bodyText = body.getString("text"); } catch(JSONException e) {}
                if(bodyText.equals("null")) bodyText ="";
                bodyColor = parseColor(body.getJSONObject("color")); 
            } catch (JSONException e) { }
            
            // Order matters: layoutViews creates the icon ImageViews before loadIcons queues
            // loaders whose handlers are built around this view.
            layoutViews();
            loadIcons();
            if(!bgImageUrl.equals("null")){loadBackground();}
    	}
    
    
	/**
	 * Creates and lays out views based on the header/body creative data
	 */
	public void layoutViews(){
		// Raw sizes passed through scaleDimension: 60 leaves room for a 48-unit icon plus the
		// 5-unit inset. Example: with only a left icon, text margins are 60 left and 5 right, and
		// the icon sits 5 in from the left edge.
		int headerPaddingLeft = 60;
		int headerPaddingRight = 5;
		
		RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        RelativeLayout.LayoutParams leftIconLayout = new RelativeLayout.LayoutParams(scaleDimension(48), scaleDimension(48));
        leftIconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightIconLayout = new RelativeLayout.LayoutParams(scaleDimension(48), scaleDimension(48));
        rightIconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        // Four cases by icon presence: an icon side gets the 60 margin and its icon is aligned to
        // that parent edge, an icon-free side gets 5.
        if(leftIconUrl.equals("null") && rightIconUrl.equals("null")){
        	textViewLayout.setMargins(scaleDimension(headerPaddingRight),0,scaleDimension(headerPaddingRight),0);
        }else{
            if(!leftIconUrl.equals("null") && rightIconUrl.equals("null")){
            	textViewLayout.setMargins(scaleDimension(headerPaddingLeft),0,scaleDimension(headerPaddingRight),0);
                leftIconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftIconLayout.setMargins(scaleDimension(headerPaddingRight),0,0,0);
            }else if(leftIconUrl.equals("null") && !rightIconUrl.equals("null")){
            	textViewLayout.setMargins(scaleDimension(headerPaddingRight),0,scaleDimension(headerPaddingLeft),0);
                rightIconLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightIconLayout.setMargins(0,0,scaleDimension(headerPaddingRight),0);
        	}else{
            	textViewLayout.setMargins(scaleDimension(headerPaddingLeft),0,scaleDimension(headerPaddingLeft),0);
                leftIconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftIconLayout.setMargins(scaleDimension(headerPaddingRight),0,0,0);
                rightIconLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightIconLayout.setMargins(0,0,scaleDimension(headerPaddingRight),0);
            }
        }
		LinearLayout textContainer = new LinearLayout(creative.adView.getContext());
		textContainer.setOrientation(LinearLayout.VERTICAL);
		textContainer.setLayoutParams(textViewLayout);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		if(!headerText.equals("")){
        	headerView = new TextView(creative.adView.getContext());
            // headerAlignment must be a key of the alignments map; the default is "center".
            headerView.setGravity((Integer) alignments.get(headerAlignment));
            // The header is wrapped in <b> and parsed as HTML, so markup inside headerText is
            // rendered; body text below is set as plain text.
            headerView.setText(Html.fromHtml("<b>"+headerText+"</b>"));
            headerView.setTextColor(headerColor);
            textContainer.addView(headerView);
       }
       if(!bodyText.equals("")){
            bodyView = new TextView(creative.adView.getContext());
            bodyView.setGravity((Integer) alignments.get(bodyAlignment));
            bodyView.setText(bodyText);
            bodyView.setTextColor(bodyColor);
            textContainer.addView(bodyView);
       }
       // The text container is added first, so icon views added after it draw on top where they
       // overlap.
       this.addView(textContainer);
        
       // Icon views exist only for present URLs and stay null otherwise; destroy's try blocks
       // cover that case.
       if(!leftIconUrl.equals("null")){
           leftIconView = new ImageView(creative.adView.getContext());
           leftIconView.setLayoutParams(leftIconLayout);
           this.addView(leftIconView);
       }
        
       if(!rightIconUrl.equals("null")){
            rightIconView = new ImageView(creative.adView.getContext());
            rightIconView.setLayoutParams(rightIconLayout);
            this.addView(rightIconView);
        }
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.setBackgroundColor(bgColor);
	}
    
	/**
	 * Load the icons for the creative
	 */
	public void loadIcons(){
       if(!leftIconUrl.equals("null")){
    	   // Threads are only pushed onto the creative's queue here, not started; left and right
    	   // icons use different handler classes.
    	   Thread t = new Thread(new ImageLoader(leftIconUrl,new AdImageHandler(this)));
    	   creative.imageLoaderQueue.push(t);           
       }
       if(!rightIconUrl.equals("null")){
    	   Thread t = new Thread(new ImageLoader(rightIconUrl,new AdBitmapHandler(this)));
    	   creative.imageLoaderQueue.push(t);
       }
    }
	
	/**
	 * Recycle bitmaps
	 */
	@Override
	void destroy(){
		// Each recycle has its own try so a missing view, a non-bitmap drawable or a null
		// bgDrawable does not stop the others.
		try {
			((BitmapDrawable)leftIconView.getDrawable()).getBitmap().recycle();
		} catch (Exception e){}
		try {
			((BitmapDrawable)rightIconView.getDrawable()).getBitmap().recycle();
		} catch (Exception e){}
		try {
			bgDrawable.getBitmap().recycle();
		} catch (Exception e){}
	}
			
            
    /**
	 * Loads the background image
	 */
    public void loadBackground(){
		Thread t = new Thread(new ImageLoader(bgImageUrl,new AdBackgroundHandler(this)));
		creative.imageLoaderQueue.push(t);
    }
    
}
