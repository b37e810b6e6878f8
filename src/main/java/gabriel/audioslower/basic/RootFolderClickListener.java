/*
 * Click handler that makes its folder activity browse the file system root, "/".
 */
package gabriel.audioslower.basic;

import android.view.View;

import java.io.File;

class RootFolderClickListener implements View.OnClickListener {
	final SelectFolderActivity activity;

	RootFolderClickListener (SelectFolderActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick (View v) {
		activity.browseFolder(new File("/"));
	}
}
