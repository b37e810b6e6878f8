/*
 * Dismisses the activity's managed dialog 1 when any of its buttons is clicked, whatever which
 * holds.
 */
package gabriel.audioslower.lite;

import android.content.DialogInterface;

/**
 * Dismiss the dialog with the ID 1
 */
class LicenseDialogListener implements DialogInterface.OnClickListener {
	final main activity;
	
	LicenseDialogListener(main activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(1);
	}
	
}
