/*
 * Detects the end of a shake from accelerometer events and then runs a JavaScript callback in the
 * WebView with an empty argument. The previous magnitude is kept in lastReading, so each event is
 * compared with the one before it.
 */
package com.mobclix.android.sdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.webkit.WebView;

class ShakeSensorListener implements SensorEventListener{
    final MobclixJavascriptInterface owner;
    WebView webview;
    String callback;
    private double lastReading;
    
    ShakeSensorListener(MobclixJavascriptInterface javascriptInterface, WebView webview, String callback){
        this.owner = javascriptInterface;
        this.webview = webview;
        this.callback = callback;
        this.lastReading = 0;
    }
    
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            double currentAcceleration = 0;
            for(int i=0; i< 3; i++){
                // Magnitude in units of g: raw values (0, 0, 9.81) give about 1.0 at rest, while
                // (13.7, 0, 0) gives about 1.4.
                currentAcceleration = currentAcceleration + Math.pow(event.values[i]/SensorManager.GRAVITY_EARTH, 2);
            }
            currentAcceleration = Math.sqrt(currentAcceleration);
            // if it's been under 1.4 times gravity and last reading is over, shake is over.
            if(currentAcceleration < 1.4f && lastReading > 1.4f){
                String callbackScript = owner.callback(callback, "", false);
                webview.loadUrl(callbackScript);
            }
            // Updated on every accelerometer event, so the callback fires once per drop below 1.4,
            // not on each reading under it.
            lastReading = currentAcceleration;
            
        }
    }
    
}
