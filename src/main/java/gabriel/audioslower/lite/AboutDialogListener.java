/*
 * Dismisses the activity's managed dialog 0 when any of its buttons is clicked, whatever which
 * holds.
 */
package gabriel.audioslower.lite;

import android.content.DialogInterface;

/**
 * Dismiss the dialog with the ID 0
 */
class AboutDialogListener implements DialogInterface.OnClickListener {
	final main activity;
	
	AboutDialogListener(main activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(0);
	}
	
}
