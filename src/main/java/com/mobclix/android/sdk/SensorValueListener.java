/*
 * Forwards sensor readings to a WebView page: for events from the watched sensor type it joins up
 * to three values with commas, builds a script through the JavaScript interface's callback method
 * and loads it in the webview.
 */
package com.mobclix.android.sdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.webkit.WebView;

class SensorValueListener implements SensorEventListener {
    final MobclixJavascriptInterface owner;
    WebView webview;
    int sensorType;
    String callback;
    
    SensorValueListener(MobclixJavascriptInterface javascriptInterface, WebView webview, int sensorType, String callback){
        this.owner = javascriptInterface;
        this.webview = webview;
        this.sensorType = sensorType;
        this.callback = callback;
    }
    
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    public void onSensorChanged(SensorEvent event) {
        // Any exception, including one from an empty values array, drops that event with no
        // callback.
        try{
            if(event.sensor.getType()==sensorType){
                // Example: values {1.0, 2.5, 9.8} give "1.0,2.5,9.8"; a one-value sensor gives
                // "1.0"; a fourth value is left out.
                StringBuilder sb = new StringBuilder(""+event.values[0]);
                if(event.values.length>1){
                    sb.append(",");
                    sb.append(event.values[1]);
                    if(event.values.length>2){
                        sb.append(",");
                        sb.append(event.values[2]);
                    }
                }
                String callbackScript = owner.callback(callback, sb.toString(), false);
                webview.loadUrl(callbackScript);
            }
            // special sensor type code: report only the first value
            if(sensorType==1338){
                // This check ignores event.sensor, so with sensorType 1338 every event delivered
                // to this listener produces a callback.
                String callbackScript = owner.callback(callback, ""+event.values[0], false);
                webview.loadUrl(callbackScript);
            }
        }catch(Exception e){
            
        }
    }
}
