package com.mobclix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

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
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Mobclix.getInstance().adServer = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		closed.close();

		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		MobclixMMABannerXLAdView banner = new MobclixMMABannerXLAdView(controller.get(), null);
		controller.get().setContentView(banner);
		final List<String> heard = new ArrayList<String>();
		banner.a(new MobclixAdViewListener() {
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

		for (int i = 0; i < 400 && heard.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[-503 on ui]", heard.toString());

		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
