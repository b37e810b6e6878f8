/*
 * Fills the folder screen's album art cache in the background. It walks the rows from the
 * activity's queryAlbums, and for each album id not yet cached it decodes that album's art through
 * the content resolver, scales it to a square thumbnail and stores it. Cancellation is checked
 * before each row, so a cancelled task stops early but still releases its cursor.
 */
package gabriel.audioslower.basic;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.InputStream;

public class AlbumArtTask extends AsyncTask<Void,Integer,Void> {
	
	final SelectFolderActivity activity;
	
	public AlbumArtTask(SelectFolderActivity activity){
		this.activity = activity;
	}
	
    @Override
    protected Void doInBackground(Void...params) {
        loadAlbumArt();
        return null;
    }
    
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
    
    protected void loadAlbumArt() {
    	Cursor albumCursor = activity.queryAlbums(); // load album cursor
    	
    	// The thumbnail side is 54 density-independent units in pixels: at density 2.0 this gives
    	// 108.
    	int thumbSize = (int)(54 * activity.density);
    	
    	albumCursor.moveToFirst();
    	
    	while(!albumCursor.isAfterLast() && !this.isCancelled()) { // cycle through albums
    		int albumId = albumCursor.getInt(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
    		
    		if(activity.albumArtCache.get(albumId) == null) {
    		
	    		try (InputStream in = activity.getContentResolver().openInputStream(ContentUris.withAppendedId(activity.albumArtUri, albumId))) {
	                Bitmap art = BitmapFactory.decodeStream(in);
	                art = Bitmap.createScaledBitmap(art, thumbSize, thumbSize, false);
	                activity.albumArtCache.put(albumId, art); // cache album art
	    		} catch (Exception ex) { 
	    			// Any failure, including decodeStream returning null so the scaling call
	    			// throws, caches the placeholder so this album is not retried.
	    			activity.albumArtCache.put(albumId, activity.placeholderArt); // use default cover art if one not found for album
	    		}
    		}
    		
    		albumCursor.moveToNext();
    	}
    	
    	activity.stopManagingCursor(albumCursor); // unload cursors
    	albumCursor.close();
    }
    
    protected void updateProgress(Integer... values) {
        return;
    }
	
}
