/*
 * On a dialog click, marks permission slot 3 as granted in the owner's permissions map, then adds
 * a contact from the three strings stored at construction.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

/**
 * Contacts contact listener
 *
 */
class ContactAddListener extends JsDialogCallback {

	final MobclixJavascriptInterface owner;

	ContactAddListener(MobclixJavascriptInterface anOwner, Object first, Object second, Object third) {
		super(first, second, third);
		owner = anOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.permissions.put(3, 1);
		owner.contactsAddContact((String) first, (String) second, (String) third);
	}
}
