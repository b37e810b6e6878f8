/*
 * Shows the next song's artist and title in a toast on a long press, without changing playback.
 * The activity queries the media store for the song name at the current index plus one.
 */
package gabriel.audioslower.lite;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

class NextLongClickListener implements View.OnLongClickListener {
	
	final main activity;
	
	NextLongClickListener(main activity) {
		this.activity=activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		Cursor songCursor = null;
		try {
			songCursor = activity.queryAudioCursor(activity.audioService.getSongName(activity.audioService.getCurrentIndex()+1));
			String nextArtist = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
			String nextTitle = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
			songCursor.close();
			activity.showToast(activity.getString(R.string.TextNextSong)+":\n"+nextArtist+", "+nextTitle);
		}
		catch(Exception error) {
			// An empty cursor or a failed read still releases the cursor.
			if (songCursor != null) songCursor.close();
		}
		// Returning true consumes the long press, so Android does not also deliver a click for it.
		return true;
	}
	
}
