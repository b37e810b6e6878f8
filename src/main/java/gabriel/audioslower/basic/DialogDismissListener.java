/*
 * A dialog button handler with an empty body, so pressing the button does nothing beyond the
 * dialog's own closing.
 */
package gabriel.audioslower.basic;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final SelectFolderActivity activity;
	
	DialogDismissListener(SelectFolderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
	
}
