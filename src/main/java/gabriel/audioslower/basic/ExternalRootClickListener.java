/*
 * Opens the folder browser at the root of primary external storage when clicked, building a new
 * File from that directory's path string.
 */
package gabriel.audioslower.basic;

import android.os.Environment;
import android.view.View;

import java.io.File;

class ExternalRootClickListener implements View.OnClickListener {
	
	final SelectFolderActivity activity;
	
	ExternalRootClickListener(SelectFolderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		File path = new File(Environment.getExternalStorageDirectory().getPath());
        activity.browseFolder(path);
	}

}
