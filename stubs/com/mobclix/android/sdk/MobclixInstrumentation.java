package com.mobclix.android.sdk;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): timing and debug records of a
 * request. It records nothing.
 */
class MobclixInstrumentation {
	static final String ADVIEW = "adview";

	String startGroup(String key, String group) {
		return group;
	}

	String startTimer(String group, String timer) {
		return group;
	}

	String finishTimer(String timer) {
		return timer;
	}

	void finishGroup(String key) {
	}

	void addInfo(Object info, String name, String key) {
	}
}
