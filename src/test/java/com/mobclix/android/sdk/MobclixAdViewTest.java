/*
 * Exercises the ad SDK's views under Robolectric. It covers a banner whose request goes to a port
 * nothing listens on, the JavaScript alert handler of a creative that was never drawn, the browser
 * overlay's color, the browser's handling of a link no app resolves, and a photo upload against a
 * one-shot local socket server. Tests with background threads poll in short sleeps while idling
 * the main looper, so work posted to the UI thread gets run. The banner test points the shared
 * instance's adServer at the dead port before the banner is created and attached.
 */
package com.mobclix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.JsResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MobclixAdViewTest {

	/** With no ad server answering, the banner's own request chain ends in the listener's failure, on the UI thread. */
	@Test
	public void bannerReportsFailedLoadOnUiThread() throws Exception {
		// Binding port 0 lets the system choose a free port. Closing it straight away leaves a
		// port that refuses connections, so the banner's request fails.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Mobclix.getInstance().adServer = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		closed.close();

		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		MobclixMMABannerXLAdView banner = new MobclixMMABannerXLAdView(controller.get(), null);
		controller.get().setContentView(banner);
		// Filled by the listener with one entry per outcome. A failure entry holds the error code
		// and whether it ran on the main looper.
		final List<String> heard = new ArrayList<String>();
		banner.addMobclixAdViewListener(new MobclixAdViewListener() {
			public String keywords() { return null; }
			public void onSuccessfulLoad(MobclixAdView adView) { heard.add("success"); }
			public void onFailedLoad(MobclixAdView adView, int errorCode) {
				heard.add(errorCode + (Looper.myLooper() == Looper.getMainLooper() ? " on ui" : " off ui"));
			}
			public void onCustomAdTouchThrough(MobclixAdView adView, String value) {}
			public String query() { return null; }
			public void onAdClick(MobclixAdView adView) {}
			public boolean onOpenAllocationLoad(MobclixAdView adView, int code) { return false; }
		});

		// Runs up to 400 rounds of 25 ms, about 10 s, and stops at the first callback. Each round
		// drains the main looper so callbacks posted there run.
		for (int i = 0; i < 400 && heard.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one event must have been heard: failure code -503, delivered on the UI thread,
		// with no success reported.
		assertEquals("[-503 on ui]", heard.toString());

		// Tears the activity down and drains the looper so the banner's pending main-thread work
		// runs before the test ends.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A creative's web view as the SDK builds it for a banner on the activity, not yet drawn. */
	private static WebAdView webAd(Activity activity) {
		MobclixMMABannerXLAdView banner = new MobclixMMABannerXLAdView(activity, null);
		// Assigned directly, since no ad load runs here that would set it before the creative is
		// built on the banner.
		banner.contentView = new MobclixAdView.ContentView(activity);
		return new WebAdView(new MobclixCreative(banner, new JSONObject(), false));
	}

	@Test
	public void alertOnAnUndrawnCreativeLetsThePageGoOn() {
		WebAdView ad = webAd(Robolectric.buildActivity(Activity.class).setup().get());
		// A result with no receiver; its shadow records whether it was confirmed or cancelled.
		JsResult result = new JsResult(null);
		// True means the chrome client handled the alert itself, and the cancelled result lets the
		// page's script carry on.
		assertTrue(new AdChromeClient(ad).onJsAlert(ad.webView, "http://ad.example/", "hello", result));
		assertTrue(shadowOf(result).wasCancelled());
	}

	@Test
	public void overlayIsTranslucentWhite() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The browser activity is set up with a creative's web view already held in the shared
		// instance's soft reference.
		Mobclix.getInstance().webViewRef = new SoftReference(webAd(activity).webView);
		MobclixBrowserActivity browser = Robolectric.buildActivity(MobclixBrowserActivity.class).setup().get();
		AdOverlay overlay = new AdOverlay(browser, browser);
		// Alpha 128 of 255 is half opacity over pure white.
		assertEquals(Color.argb(128, 255, 255, 255), ((ColorDrawable) overlay.getBackground()).getColor());
	}

	@Test
	public void browserLinkThatNoAppOpensLeavesThePage() {
		MobclixBrowserActivity browser = Robolectric.buildActivity(MobclixBrowserActivity.class).setup().get();
		// Makes starting an activity throw ActivityNotFoundException when no activity resolves the
		// intent, as on a device.
		shadowOf(browser.getApplication()).checkActivities(true);
		BrowserWebViewClient client = new BrowserWebViewClient(new BrowserLayout(browser, browser, "{}"));
		// True means the web view does not load the unknown scheme itself; the failed start must
		// not finish the browser.
		assertTrue(client.shouldOverrideUrlLoading(null, "nosuchapp://open"));
		assertFalse(browser.isFinishing());
	}

	/** The upload's request reaches the server, which is answered before the task ends. */
	@Test
	public void photoUploadPostsThePhoto() throws Exception {
		// A tiny file; its contents are never checked, only the request line that sends it.
		File photo = File.createTempFile("photo", ".png");
		try (OutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// Five-second timeouts on accept and on reading make a task that never connects or
			// never sends fail the test instead of hanging it.
			server.setSoTimeout(5000);
			MobclixJavascriptInterface js = new MobclixJavascriptInterface(null, false);
			// Runs the task on its own thread so this thread can act as the server.
			Thread upload = new Thread(new PhotoUploadTask(js, photo.getPath(), "http://127.0.0.1:" + server.getLocalPort() + "/up"));
			upload.start();
			try (Socket client = server.accept()) {
				client.setSoTimeout(5000);
				// Only the request line is read: the method, the path taken from the URL, and
				// HTTP/1.1.
				assertEquals("POST /up HTTP/1.1", new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
				// An empty 200 answer with Content-Length 0 gives the task a complete response to
				// finish on.
				client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
				upload.join(5000);
			}
			// The task must have ended within the 5 s join, after getting its answer.
			assertFalse(upload.isAlive());
		}
	}
}
