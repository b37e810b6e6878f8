/*
 * Opens the activity's context menu for any tapped child row, and returns true so the list treats
 * the click as handled.
 */
package gabriel.audioslower.basic;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final SelectAudioActivity activity;
	
	ChildClickListener(SelectAudioActivity activity){
		this.activity = activity;
	}

	public boolean onChildClick(ExpandableListView listView, View view, int group, int child, long id) {
		activity.openContextMenu(view);
		return true;
	}
	
}
