package com.mobclix.android.sdk;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): feedback reporting, of which only
 * the listener type is used.
 */
class MobclixFeedback {
	interface Listener {
	}
}
