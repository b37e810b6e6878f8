/*
 * List adapter for the folder browser: each row shows a name from paths. The first dirCount
 * entries are shown as folders, with the default art and a folder label. The rest are shown as
 * files, with album art looked up by full path and the lowercased extension. Row views are
 * recycled through a ViewHolder tag, so findViewById runs only when a row is first inflated.
 */
package gabriel.audioslower.basic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class FolderListAdapter extends ArrayAdapter<String> {
	
	final SelectFolderActivity activity;
	
	private final Activity context;
	private final String[] paths;
	
	public FolderListAdapter(SelectFolderActivity activity, Activity context, String[] paths) {
		super(context, LayoutIds.folderRow, paths);
		
		this.activity 	= activity;
		this.context 	= context;
		this.paths 		= paths;
	}

	public View getView(int position, View view, ViewGroup parent) {
		View rowView;
		
		ViewHolder viewHolder;

		if(view == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(LayoutIds.folderRow, null, true);

			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) rowView.findViewById(IdResources.rowTitle);
			viewHolder.subtitle = (TextView) rowView.findViewById(IdResources.rowSubtitle);
			viewHolder.icon = (ImageView) rowView.findViewById(IdResources.rowIcon);

			rowView.setTag(viewHolder);

		} else {
			rowView = view;
			viewHolder = (ViewHolder) rowView.getTag();
		}

		
		viewHolder.title.setText(paths[position]);

		// This relies on paths listing every folder before any file, with dirCount equal to the
		// number of folders.
		if(position < activity.dirCount) { // folder
			viewHolder.icon.setImageBitmap(activity.defaultArt);
			
			viewHolder.subtitle.setText(activity.getString(StringIds.folder));
		} else { // file
			viewHolder.icon.setImageBitmap(activity.getAlbumArt(activity.currentDir.getAbsolutePath() + "/" + paths[position]));
			
			// The extension is the text after the last dot, lowercased: "Song.MP3" shows "mp3". A
			// name with no dot shows the whole name in lowercase, because lastIndexOf returns -1.
			viewHolder.subtitle.setText(paths[position].substring(paths[position].lastIndexOf(".") + 1).toLowerCase());
		}

		return rowView;
	}

}
