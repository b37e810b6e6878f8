/*
 * Browses the app's private files directory when clicked; File drops the appended trailing slash,
 * so the path is the directory itself.
 */
package gabriel.audioslower.basic;

import android.view.View;

import java.io.File;

class FilesDirClickListener implements View.OnClickListener {
	
	final SelectFolderActivity activity;
	
	FilesDirClickListener(SelectFolderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		File path = new File(activity.getFilesDir().getPath() + "/");
        activity.browseFolder(path);
	}

}
