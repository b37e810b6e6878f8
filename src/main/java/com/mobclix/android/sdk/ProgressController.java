package com.mobclix.android.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class for helping with UI while reporting feedback responses.
 *
 */
class ProgressController implements Runnable {

    String url;
    String body;
    Activity activity;
    Mobclix mobclix = Mobclix.getInstance();
    MobclixFeedback.Listener listener;
    ProgressDialog progressView;

    /**
     * Create a progress controller which reports feedback
     */
    ProgressController(String url, String body, Activity activity, MobclixFeedback.Listener listener) {
        this.url = url;
        this.body = body;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Tell the listener on the UI thread that the result was successful
     */
	public void notifySuccess(){
		// Without both a listener and an activity to post to, the outcome is dropped silently.
		if(listener != null && activity != null){
			try {
				activity.runOnUiThread(new ShowProgressTask(this));
			} catch (Exception e) {}
		}
	}

    /**
     * Tell the listener on the UI thread that the result was a failure
     */
	public void notifyFailure(){
		if(listener != null && activity != null){
			try {
				activity.runOnUiThread(new HideProgressTask(this));
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Meant to run off the UI thread; the outcome reaches the listener through notifySuccess or
	 * notifyFailure.
	 */
	@Override
	public void run() {
		URL reportURL;
		HttpURLConnection feedbackCall = null;
		DataOutputStream printout = null;
		try {
			reportURL = new URL(url);
			feedbackCall = (HttpURLConnection)reportURL.openConnection();
			feedbackCall.setRequestMethod("POST");
			feedbackCall.setDoInput(true);
			feedbackCall.setDoOutput(true);
			
			// writeBytes keeps only the low byte of each char, so the body must be single-byte
			// text.
			printout = new DataOutputStream(feedbackCall.getOutputStream());
			printout.writeBytes(body);
			
			// Only HTTP 200 counts as success; any other code, including other 2xx codes, reports
			// failure.
			if(feedbackCall.getResponseCode() == HttpURLConnection.HTTP_OK) {
				notifySuccess();
			} else {
				notifyFailure();
			}
			
			return;
		} catch (Exception e) {
			notifyFailure();
		} finally {
			// Runs on every path, so the output stream is flushed and closed, and the connection
			// closed, even when the request failed.
			if (printout != null) {
				try {
					printout.flush();
					printout.close();
				} catch (Exception ex) {
				}
			}
			if (feedbackCall != null) {
				feedbackCall.disconnect();
			}
		}
	}
}
