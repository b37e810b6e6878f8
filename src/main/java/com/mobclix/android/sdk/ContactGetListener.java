/*
 * On a dialog click, marks permission slot 2 as granted, then asks the owner to fetch a contact
 * using the two stored strings.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

/**
 * Contacts contact listener
 *
 */
class ContactGetListener extends JsDialogCallback {

	final MobclixJavascriptInterface owner;

	ContactGetListener(MobclixJavascriptInterface anOwner, Object first, Object second) {
		super(first, second);
		owner = anOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.permissions.put(2, 1);
		owner.contactsGetContact((String) first, (String) second);
	}
}
