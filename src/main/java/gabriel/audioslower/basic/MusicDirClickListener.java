/*
 * Opens the folder browser at the shared public Music directory on external storage when the view
 * is clicked.
 */
package gabriel.audioslower.basic;

import android.os.Environment;
import android.view.View;

import java.io.File;

class MusicDirClickListener implements View.OnClickListener {
	
	final SelectFolderActivity activity;
	
	MusicDirClickListener(SelectFolderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath());
        activity.browseFolder(path);
	}

}
