/*
 * Walks a cursor of albums on a background thread and, for each album id not yet in the activity's
 * albumArtCache, decodes that album's art from the media store, scales it to a square and caches
 * it. An album whose art cannot be loaded gets the activity's defaultArt cached instead, so it is
 * not tried again. The loop checks for cancellation before each row, and the cursor is released
 * from the activity's management when the walk ends. The progress hook does nothing.
 */
package gabriel.audioslower.basic;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.InputStream;

public class AlbumArtLoadTask extends AsyncTask<Void, Integer, Void>
{
	/* Instance variables */
	final SelectAudioActivity activity;
	
	//---------------------------------------------------------------------------//
	public AlbumArtLoadTask(SelectAudioActivity parent)
	{
		this.activity = parent;
	}
	
	/* Internal methods */
	//---------------------------------------------------------------------------//
	protected Void loadAlbumArt(Void... args)
	{		
		Cursor audioCursor = activity.queryAlbums();
		int albumId = 0;
		// Target side length in pixels, scaled by screen density: at density 1.5 each bitmap is 81
		// pixels square.
		int dimension = (int)(54.0f * activity.density);
		
		// An empty cursor skips both the walk and the stopManagingCursor call below.
		if (audioCursor.getCount() != 0)
		{
			Bitmap albumArt;
			
			try
			{
				audioCursor.moveToFirst();
				
				// Checking isCancelled before each row lets a cancelled task stop at the next
				// album instead of finishing the whole list.
				while (!audioCursor.isAfterLast() && !isCancelled())
				{
					albumId = audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					
					// The int id is autoboxed as the map key. Any cached value, including
					// defaultArt, counts as present, so each album is decoded at most once.
					if (activity.albumArtCache.get(albumId) == null)
					{
						// try-with-resources closes the stream whether decoding succeeds or not.
						try (InputStream in = activity.getContentResolver().openInputStream(ContentUris.withAppendedId(activity.albumArtUri, albumId)))
						{
							albumArt = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), dimension, dimension, false);
							activity.albumArtCache.put(albumId, albumArt);
						}
						catch (Exception e)
						{
							// Any failure here, such as no art for the album or art that cannot be
							// decoded, caches defaultArt for this id.
							activity.albumArtCache.put(albumId, activity.defaultArt);
						}
					}
					
					audioCursor.moveToNext();
				}
			}
			catch (Exception e)	{ }
			
			activity.stopManagingCursor(audioCursor);
		}
		
		return null;
	}
	
	//---------------------------------------------------------------------------//
	protected void updateProgress(Integer... percents)	{ }

	/* Overrides */
	//---------------------------------------------------------------------------//
	@Override
	protected Void doInBackground(Void... params) { return loadAlbumArt(params); }
	
	//---------------------------------------------------------------------------//
	@Override
	protected void onProgressUpdate(Integer... values) { updateProgress(values); }
}
