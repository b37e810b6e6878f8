/*
 * Binds the album and track rows of the audio screen's expandable list, and picks what to show
 * from the id of the target view. Album art and song counts come from the activity's caches, which
 * the background tasks also fill; on a miss the binder computes the value and caches it. Durations
 * use the activity's formatter, and track numbers come from the row position. Returning true tells
 * the adapter the view was handled, while false leaves the view to the adapter's default binding.
 */
package gabriel.audioslower.basic;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import java.io.InputStream;

class AlbumViewBinder implements SimpleCursorTreeAdapter.ViewBinder{
	
	final SelectAudioActivity activity;
	
	private final int thumbSize;
	
	AlbumViewBinder(SelectAudioActivity activity){
		this.activity = activity;
		// At density 1.5 this is 81 pixels.
		thumbSize = (int)(54 * activity.density); //device independent size
	}

	public boolean setViewValue(View view, Cursor cursor, int index) {
		if(view.getId() == IdResources.albumArt) { // album art
			ImageView artView 	= (ImageView)view;
			int albumId 		= cursor.getInt(index);
			
			try {
					// get album art and cache it because accessing images off disk is slow
					
				Bitmap art = (Bitmap)activity.albumArtCache.get(albumId);
				
				// On a cache miss it opens the album art URI with the album id appended, decodes
				// it, scales it to a square thumbnail and caches it.
				if(art == null) {
					InputStream inStream = activity.getContentResolver().openInputStream(ContentUris.withAppendedId(activity.albumArtUri, albumId));
					art = BitmapFactory.decodeStream(inStream);
					inStream.close();
					art = Bitmap.createScaledBitmap(art, thumbSize, thumbSize, false);
					activity.albumArtCache.put(albumId, art);
				}
		        artView.setImageBitmap(art);
		        
		    }
		    catch (Exception ex) { 
		        // Caching the default art means an album without art is not reopened from disk on
		        // later binds.
		        activity.albumArtCache.put(albumId, activity.defaultArt); // use default cover art if one not found for album
		        
		        artView.setImageBitmap(activity.defaultArt);
		    }
			
			return true;
			
		} else if(view.getId() == IdResources.albumTrackCount) { // album info
			
				// get album's song total
			
			TextView countText = (TextView)view;
		    
			String albumId = cursor.getString( cursor.getColumnIndex( MediaStore.Audio.Media.ALBUM_ID ) );
			String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			
			if(artist == null) {
				artist = "";
			}
			
		    try {
		    	// This key is built the same way as in AlbumCountTask, so counts cached there are
		    	// reused here.
		    	Integer songCount = (Integer)activity.songCache.get(albumId + artist); // cache song count
		    	
		    	if(songCount == null) {
		    		Cursor songCursor = activity.queryAlbumTracks(albumId, artist);
		    		songCount = songCursor.getCount();
		    		activity.songCache.put(albumId + artist, songCount);
		    		
		    		activity.stopManagingCursor(songCursor);
		    		songCursor.close();
		    	}
		        
		        String songsText;
		       
		        // Only a count of 1 uses the singular resource; 0 and every other count use the
		        // plural one.
		        if(songCount == 1) {
		        	songsText = "1 " + activity.getString(StringIds.songSingular);
		        } else {
		        	songsText = songCount + " " + activity.getString(StringIds.songPlural);
		        }
		        
		        countText.setText(songsText);
		    } catch(Exception ex) {
		        countText.setText("");
		    }
			
			return true;
			
		} else if(view.getId() == IdResources.trackDuration) { // track info
			
				// get track length
			
			TextView durationText = (TextView)view;
			
			try {
		        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
		        durationText.setText(activity.formatDuration(duration));
		    } catch(Exception ex) {
		        durationText.setText("");	
		    }
			
			return true;
			
		} else if(view.getId() == IdResources.trackNumber) { // track number
			
			TextView numberText = (TextView)view;
			
			// The number is the cursor position plus one, padded to two digits: position 0 shows
			// "01" and position 11 shows "12". Three-digit numbers are left as they are.
			String trackNumber = "" + (cursor.getPosition() + 1);
			if(trackNumber.length() <= 1) {
				trackNumber = "0" + trackNumber;
			}
			
			numberText.setText(trackNumber);
			
			return true;
			
		}
		// Any other view id falls through to the adapter's default binding.
		return false;
	}
	
}
