/*
 * Background task that fetches an ad response over HTTP and reports the result to a Handler as a
 * Bundle message. The message has type "success" plus the response body, or type "failure" plus an
 * error code. The handler is fixed at construction, but setUrl can replace the URL before run.
 * Each run first calls the shared instance's prepareRequest, then sends the request through
 * CookieHttpClient.
 */
package com.mobclix.android.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Refresh task, meant to run in the background and fetch ads.
 * 
 *
 */
class RefreshTask extends TimerTask implements Runnable {

	private String url;
	private Handler handler;
	int resultCode = 0;
	
	RefreshTask(String url_, Handler handler_) {
		url = url_;
		handler = handler_;
	}
	
	/**
	 * A failure travels as a message of type "failure" that carries an integer errorCode.
	 */
	protected void sendFailure(int errorCode) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	data.putString("type", "failure");
    	data.putInt("errorCode", errorCode);
    	msg.setData(data);
    	handler.sendMessage(msg);
	}
	
	void setResultCode(int code) {
		resultCode = code;
	}

	void setUrl(String url_) {
		url = url_;
	}
	
	/**
	 * set up a request above to fetch the ad url.
	 */
	@Override
	public void run() {
		Mobclix.sharedInstance.prepareRequest();
		
		// An empty URL fails with -503 before any request is made.
		if (url.equals("")) {
			sendFailure(-503);
			return;
		}
		
		HttpEntity entity;
		
		String response = "";
		BufferedReader br = null;
		try {
			CookieHttpClient client = new CookieHttpClient(url);
			HttpResponse r = client.executeRequest();
			entity = r.getEntity();
			String rs = "";
			int sc = r.getStatusLine().getStatusCode();
			// Only status 200 or 251 with a body goes on to be read. Other statuses keep -503. A
			// 251 without a body uses the X-Mobclix-Suballocation header as the code, so header 12
			// gives failure 12; a missing header ends in the catch with -503.
			if ((sc != 200 && sc != 251) || entity == null) {
				int cErr = -503;
				switch(sc) {
				case 251:
					Header h = r.getFirstHeader("X-Mobclix-Suballocation");
					String suballoc = h.getValue();
					if (suballoc != null)
						cErr = Integer.parseInt(suballoc);
					break;
				default: break;
				}
				sendFailure(cErr);
				return;
			}
			// Lines are joined without their line breaks, so a body with lines "a" and "b" becomes
			// "ab".
			br = new BufferedReader(new InputStreamReader(entity.getContent()), 8000);
			rs = br.readLine();
			while (rs != null) {
				response += rs;
				rs = br.readLine();
			}
			entity.consumeContent();
			// An empty body reports -503.
			if (!response.equals("")) {
	        	Message msg = new Message();
            	Bundle data = new Bundle();
            	data.putString("type", "success");
            	data.putString("response", response);
            	msg.setData(data);
            	handler.sendMessage(msg);
			} else {
				sendFailure(-503);
			}
		}
		catch (Throwable err) {
			sendFailure(-503);
		}	
		finally {
			// br is still null if the request failed before reading began; the exception close
			// then throws is swallowed.
			try {
				br.close();
			} catch (Exception e) {;}
		}
	}
}
