/*
 * On a long press, looks up the previous playlist entry through the activity's media-store query
 * and shows its artist and title in a toast. Returning true consumes the press.
 */
package gabriel.audioslower.lite;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

class LastLongClickListener implements View.OnLongClickListener {
	
	final main activity;
	
	LastLongClickListener(main activity) {
		this.activity=activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		Cursor songCursor = null;
		try {
			// The cursor is read at once, so the query must return it already on a row. A missing
			// column makes getColumnIndexOrThrow throw, which lands in the catch.
			songCursor = activity.queryAudioCursor(activity.audioService.getSongName(activity.audioService.getCurrentIndex()-1));
			String lastArtist = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
			String lastTitle = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
			songCursor.close();
			activity.showToast(activity.getString(R.string.TextLastSong)+":\n"+lastArtist+", "+lastTitle);
		}
		catch(Exception error) {
			// An empty cursor or a failed read still releases the cursor.
			if (songCursor != null) songCursor.close();
		}
		return true;
	}
	
}
