/*
 * Dialog button listener that marks permission slot 0 as granted in the owner's permissions map,
 * then runs the owner's calendar lookup with the two stored strings.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

/**
 * Calendar calandar listener
 *
 */
class CalendarGetCalendarsListener extends JsDialogCallback {

	final MobclixJavascriptInterface owner;

	CalendarGetCalendarsListener(MobclixJavascriptInterface anOwner, Object first, Object second) {
		super(first, second);
		owner = anOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.permissions.put(0, 1);
		owner.calendarGetCalendars((String) first, (String) second);
	}
}
