package com.mobclix.android.sdk;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the holder a ResponseHandler fills
 * with a fetched response before telling its owner.
 */
class AdLoader {
	MobclixCreative owner;
	String response;
}
