/*
 * Builds one GET request for a URL at construction, with Cookie and User-Agent headers taken from
 * Mobclix. executeRequest then runs it and hands this client's cookie store back to
 * Mobclix.storeCookies for the same URL.
 */
package com.mobclix.android.sdk;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP client that sends a GET request with the stored cookies and the user agent
 */
class CookieHttpClient extends DefaultHttpClient {
    String url;
    HttpGet request;
    
	public CookieHttpClient(String url) {
        this.url = url;
        this.request = new HttpGet(this.url);
        this.request.setHeader("Cookie", Mobclix.getCookieString(this.url));
        this.request.setHeader("User-Agent", Mobclix.controller.getUserAgent());
    }
    
    public HttpResponse executeRequest() {
        HttpResponse response = null;
        try {
            // Cookies are stored only after execute returns; any Throwable from either call makes
            // the method return null, so callers must test for null.
            response = super.execute(request);
            Mobclix.storeCookies(getCookieStore(), url);
        } catch (Throwable temp) {
            response = null;
        }
        return response;
    }
}
