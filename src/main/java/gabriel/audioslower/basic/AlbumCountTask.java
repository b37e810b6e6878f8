/*
 * Counts the tracks of each album in the background to fill the audio screen's song cache. For
 * every album without a cached count it runs queryAlbumTracks, stores that cursor's row count and
 * closes the song cursor. An empty album list returns at once, and any exception silently ends the
 * loop.
 */
package gabriel.audioslower.basic;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

public class AlbumCountTask extends AsyncTask<Void,Integer,Void> {
	
	final SelectAudioActivity activity;
	
	public AlbumCountTask(SelectAudioActivity activity){
		this.activity = activity;
	}
	
    @Override
    protected Void doInBackground(Void...params) {
        loadAlbumCounts();
        return null;
    }
    
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
    
    protected void loadAlbumCounts(){ // cache album song counts
    	
    	Cursor albumCursor = activity.queryAlbums(); // load album cursor
    	
    	if(albumCursor.getCount() == 0) // check if any album data exists
    		return;
    	
    	try{
        	albumCursor.moveToFirst();
        	
        	// Checking isCancelled on each row lets a cancelled task stop before running the next
        	// track query.
        	while(!albumCursor.isAfterLast() && !this.isCancelled()) { // cycle through albums
        		String albumId = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
        		String artist = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        		
        		if(artist == null) {
        			artist = "";
        		}
        		
        		// The key is plain concatenation, so album id "12" with artist "Bee" gives
        		// "12Bee"; a null artist becomes the empty string first. AlbumViewBinder builds
        		// the same key to read these counts.
        		String albumPropertiesKey = albumId + artist;
        		
				if(activity.songCache.get(albumPropertiesKey) == null) {
        		
	        		Cursor songCursor = activity.queryAlbumTracks(albumId, artist);
	        		
	        		activity.songCache.put(albumPropertiesKey, songCursor.getCount()); // cache album song count
	        		
	        		activity.stopManagingCursor(songCursor); // unload cursors
	    			songCursor.close();
        		}
        		
        		albumCursor.moveToNext();
        	}
    	} catch(Exception ex) { /* ignore */ }
		
		activity.stopManagingCursor(albumCursor); // unload cursors
    }
    
    protected void updateProgress(Integer... values) {
        return;
    }
	
	
}
