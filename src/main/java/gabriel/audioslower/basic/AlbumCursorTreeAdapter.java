/*
 * Expandable list adapter whose group rows come from the cursor it is given. The child rows for
 * each group come from the activity's album-track query, built from that group's album id and
 * artist.
 */
package gabriel.audioslower.basic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.SimpleCursorTreeAdapter;

public class AlbumCursorTreeAdapter extends SimpleCursorTreeAdapter {

	final SelectAudioActivity activity;
	
	public AlbumCursorTreeAdapter (SelectAudioActivity activity, Context context, Cursor cursor, int groupLayout, String[] groupFrom,
			int[] groupTo, int childLayout, String[] childrenFrom, int[] childrenTo) {
		super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom, childrenTo);
		this.activity = activity;
	}

	/**
	 * Called with groupCursor already positioned on the group row. The group cursor's projection
	 * must include the ALBUM_ID and ARTIST columns.
	 */
	@Override
	protected Cursor getChildrenCursor (Cursor groupCursor) {
		return activity.queryAlbumTracks(groupCursor.getString(groupCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)),
				groupCursor.getString(groupCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
	}
}
