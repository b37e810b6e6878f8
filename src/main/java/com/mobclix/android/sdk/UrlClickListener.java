/*
 * Opens the stored URL with an ACTION_VIEW intent from the stored context when the view is
 * clicked.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlClickListener implements View.OnClickListener{
    final BitmapCache owner;
    
    private Context context;
    private String url;
    
    public UrlClickListener(BitmapCache bmap, Context context, String url){
        owner = bmap;
        this.context = context;
        this.url = url;
    }
    public void onClick(View v) {
        // Uri.parse accepts any string; which app handles it is left to the system's intent
        // matching.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
