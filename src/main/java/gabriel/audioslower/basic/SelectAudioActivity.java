package gabriel.audioslower.basic;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Album picker shown as an expandable list: albums are groups and their tracks are children. Every
 * query filters by the allowed extensions in mediaTypes and by the current search text, and merges
 * external and internal storage.
 */
public class SelectAudioActivity extends ExpandableListActivity implements TextWatcher {
	float density;														// Screen density
	private EditText searchBox;											// Search box text field
	private RelativeLayout searchBar;									// Search bar layout

	private SimpleCursorTreeAdapter adapter;							// List Adapter
	Bitmap defaultArt;													// Default album art
	Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");	// Album art images URI
	/**
	 * Filled and read by the loading tasks and the view binder; songCache is cleared whenever the
	 * search text changes, because track counts depend on the filter.
	 */
	Map albumArtCache;													// Album art cache
	Map songCache;														// Songs per album cache
	
	protected Intent serviceIntent = null;								// Service intent
	
	volatile RemoteAudioService playback = null;						// To control the playback service

	private Cursor albumCursor;											// Album list cursor
	private AsyncTask songCountTask = null;								// Songs per album count task
	private AsyncTask albumArtTask = null;								// Album art loading task
	/**
	 * Volatile because the background tasks read it while the UI thread replaces it; never null,
	 * so the length checks in the query methods need no null test.
	 */
	private volatile String searchQuery = "";							// Text on the search box

	/**
	 * Each entry adds one LIKE clause to every query; with an empty array no extension filter is
	 * added at all.
	 */
	protected String[] mediaTypes = { "mp3", "wav" };					// Default allowed audio types
	
	// Players service connection
	private ServiceConnection serviceConnection = new AudioTabServiceConnection(this);

	/**
	 * Query all audio files from specified folder
	 * @param root folder root containing audio files
	 * @return all audios from folder
	 */
	private Cursor queryFolderTracks(String root) {
		Cursor tracks;														// Tracks cursor
		Cursor tracksInt;													// Internal memory tracks cursor
		String columns[] = new String[] { MediaStore.Audio.Media._ID, 
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, 
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID };
	
		// Where statement
		StringBuilder where = new StringBuilder();
		ArrayList params = new ArrayList();
		String searchStr = searchQuery;

		// Folder root
		if(mediaTypes.length > 0) {
			where.append("( ");

			for(int i = 0; i < mediaTypes.length; i++) {
				// The pair keeps only files directly in root: "root%.mp3" matches, and
				// "root%/%.mp3" excludes anything with a further slash. For root "/sdcard/Music/",
				// "/sdcard/Music/a.mp3" passes and "/sdcard/Music/x/a.mp3" does not.
				params.add(root + "%." + mediaTypes[i]);
				params.add(root + "%/%." + mediaTypes[i]);

				// Parameters are added in the same order as their placeholders, so the search and
				// artist clauses below must keep appending in placeholder order.
				if(i != 0) {
					where.append(" OR ");
				}
				
				where.append("(" + MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?)");
			}
			where.append(" )");
		}
	
		// Search query
		if(searchStr.length() > 0) {
			where.append(" AND (" + MediaStore.Audio.Media.TITLE + " LIKE ? OR " + MediaStore.Audio.Media.ALBUM + " LIKE ? OR " + MediaStore.Audio.Media.ARTIST + " LIKE ?)");
			// The search text is bound as a parameter rather than concatenated, so quotes in it
			// cannot break the SQL, but % and _ typed by the user still act as LIKE wildcards.
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
		}
	
		// Mandatory query parameters
		where.append(" AND (" + MediaStore.Audio.Media.IS_ALARM + " == 0 AND " + MediaStore.Audio.Media.IS_NOTIFICATION + " == 0 AND " + 
				MediaStore.Audio.Media.IS_RINGTONE + " == 0 AND (" + MediaStore.Audio.Media.IS_MUSIC + " OR " + MediaStore.Audio.Media.IS_PODCAST + ") > 0) ");
	
		// Get external storage cursor
		tracks = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where.toString(), (String[]) params.toArray(new String[params.size()]), "UPPER(" + MediaStore.Audio.Media.ARTIST + "), " + "UPPER(" + MediaStore.Audio.Media.ALBUM + "), " + MediaStore.Audio.Media.TRACK + ", " + "UPPER(" + MediaStore.Audio.Media.TITLE + ")");
		// Get internal storage cursor
		tracksInt = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, columns, where.toString(), (String[]) params.toArray(new String[params.size()]), "UPPER(" + MediaStore.Audio.Media.ARTIST + "), " + "UPPER(" + MediaStore.Audio.Media.ALBUM + "), " + MediaStore.Audio.Media.TRACK + ", " + "UPPER(" + MediaStore.Audio.Media.TITLE + ")");
		// Merge both cursors
		Cursor allTracks = new MergeCursor(new Cursor[] { tracks, tracksInt });
	
		// Ensure cursors are closed when activity finish
		startManagingCursor(allTracks);

		// The merged cursor lists external rows first, then internal rows, each part sorted on its
		// own, so the order is not one global sort.
		return allTracks;
	}
	
	/**
	 * Query all audio files from specified album
	 * @param albumId album id
	 * @param artist album artist, ignored when empty
	 * @return all audios from album
	 */
	Cursor queryAlbumTracks(String albumId, String artist) {
		Cursor tracks;														// External audio cursor
		Cursor tracksInt;													// Internal audio cursor
		String columns[] = new String[] { MediaStore.Audio.Media._ID, 
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, 
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID };
	
		// Where statement
		StringBuilder where = new StringBuilder();
		ArrayList params = new ArrayList();
		String searchStr = searchQuery;
	
		// Album root
		where.append("(" + MediaStore.Audio.Media.ALBUM_ID + " LIKE ? )");
		// LIKE with no wildcard acts as a case-insensitive equality match on the album id.
		params.add(albumId);
	
		// Allowed media types
		if(mediaTypes.length > 0) {
			where.append(" AND ( ");

			for(int i = 0; i < mediaTypes.length; i++) {
				params.add("%." + mediaTypes[i]);
				
				if(i != 0) {
					where.append(" OR ");
				}

				where.append(MediaStore.Audio.Media.DATA + " LIKE ?");
			}
			where.append(" )");
		}

		// Search query
		if(searchStr.length() > 0) {
			where.append(" AND (" + MediaStore.Audio.Media.TITLE + " LIKE ? OR " + MediaStore.Audio.Media.ALBUM + " LIKE ? OR " + MediaStore.Audio.Media.ARTIST + " LIKE ?)");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
		}

		// Artist
		if(artist != null && artist.length() > 0) {
			where.append(" AND (" + MediaStore.Audio.Media.ARTIST + " LIKE ? )");
			// Restricts to the group's artist so albums sharing a name or id across artists are
			// not mixed; the group rows in queryAlbums are distinct per album and artist.
			params.add(artist);
		}
	
		// Mandatory query parameters
		where.append(" AND (" + MediaStore.Audio.Media.IS_ALARM + " == 0 AND " + MediaStore.Audio.Media.IS_NOTIFICATION + " == 0 AND " + 
				MediaStore.Audio.Media.IS_RINGTONE + " == 0 AND (" + MediaStore.Audio.Media.IS_MUSIC + " OR " + MediaStore.Audio.Media.IS_PODCAST + ") > 0) ");

		// Get external storage content
		tracks = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where.toString(), (String[]) params.toArray(new String[params.size()]), MediaStore.Audio.Media.TRACK + ", " + "UPPER(" + MediaStore.Audio.Media.TITLE + ")");
		// Get internal storage content
		tracksInt = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, columns, where.toString(), (String[]) params.toArray(new String[params.size()]), MediaStore.Audio.Media.TRACK + ", " + "UPPER(" + MediaStore.Audio.Media.TITLE + ")");
		// Merge both cursors
		Cursor allTracks = new MergeCursor(new Cursor[] { tracks, tracksInt });
	
		// Ensure cursors are closed when activity finished
		startManagingCursor(allTracks);

		// Child positions in the list come from this same query and sort order, so playTrack,
		// playAlbum and playFolder rely on it returning rows in the order shown.
		return allTracks;
	}
	
	/**
	 * Format the audio duration in format 00:00:00:000 (hh:mm:ss:ms)
	 * @param duration duration in milliseconds
	 * @return formatted duration
	 */
	String formatDuration(int duration) {
		// Example: 3725042 ms gives "01:02:05:042". Hours are not wrapped, so 100 hours or more
		// prints three or more digits.
		String ms = "" + duration % 1000;
		if((duration % 1000) < 10) {
			ms = "00" + ms;
		} else if((duration % 1000) < 100) {
			ms = "0" + ms;
		}
		
		String secs = "" + (duration / 1000) % 60;
		if(((duration / 1000) % 60) < 10) {
			secs = "0" + secs;
		}
		
		String mins = "" + ((duration / 1000) / 60) % 60;
		if((((duration / 1000) / 60) % 60) < 10) {
			mins = "0" + mins;
		}
		
		String hours = "" + ((((duration / 1000) / 60) / 60));
		if((((duration / 1000) / 60) / 60) < 10) {
			hours = "0" + hours;
		}
		
		return hours + ":" + mins + ":" + secs + ":" + ms;
	}

	/**
	 * Update the CursorTree list adapter
	 */
	private void setupAdapter() {
		try {
			Context context = getApplicationContext();
			if (context == null)
				context = this;
			
			// The from/to arrays pair up by index; ALBUM_ID is bound twice, once for the art view
			// and once for the track count view, and the view binder decides how each is filled.
			adapter = new AlbumCursorTreeAdapter(this, context, queryAlbums(), LayoutIds.albumGroup,
					new String[] { MediaStore.Audio.AlbumColumns.ALBUM, MediaStore.Audio.AlbumColumns.ARTIST, MediaStore.Audio.Albums.ALBUM_ID, MediaStore.Audio.Albums.ALBUM_ID },
					new int[] { IdResources.albumTitle, IdResources.albumArtist, IdResources.albumArt, IdResources.albumTrackCount }, LayoutIds.trackChild, new String[] { MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.Albums.ALBUM_ID },
					new int[] { IdResources.trackTitle, IdResources.trackDuration, IdResources.trackNumber });
			adapter.setViewBinder(new AlbumViewBinder(this));
			getExpandableListView().setAdapter(adapter);
			getExpandableListView().setItemsCanFocus(true);
			getExpandableListView().setOnChildClickListener(new ChildClickListener(this));

		} catch (Exception e) {
		}
	}
	
	/**
	 * Request this track playback
	 * @param position group position
	 * @param childPosition child position
	 */
	private void playTrack(int position, int childPosition) {
		Cursor tracks;
		String[] found = null;

		// Relies on albumCursor being the cursor most recently produced by queryAlbums, which is
		// the one the adapter is showing.
		albumCursor.moveToPosition(position);

		// Album id
		String albumId = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
		// Artist
		String artist = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));

		// Query for track in the album
		tracks = queryAlbumTracks(albumId, artist);
		if (tracks.getCount() > 0) {
			tracks.moveToPosition(childPosition);

			// Selected track as "id|album id"
			found = new String[] { tracks.getString(tracks.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)) + "|" + tracks.getString(tracks.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)) };
		}
		// The query registered the cursor as managed; it is unregistered first so the activity
		// does not later touch a cursor closed here.
		stopManagingCursor(tracks);
		tracks.close();

		// found stays null when the album query returned no rows.
		returnSelection(found, 0);
	}
	
	/**
	 * Send a selection to the playback activity
	 * @param selected selected songs
	 * @param offset where to start
	 */
	private void returnSelection(String[] selected, int offset) {
		try {
			// Send the selected files to playback so it can update the now playing list
			if(playback.loadPlaylist(selected, offset)) {
				// Return to the main screen
				if (getParent() != null) {
					// Inside a tab host the result has to be set on the parent activity, otherwise
					// the caller of the tabs would not receive it.
					getParent().setResult(10, null);
				} else {
				    setResult(10, null);
				}
				finish();
			} else {
				// Could not return selection
				Toast.makeText(this, getString(StringIds.selectionFailed), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Also reached before the service has connected, while playback is still null.
			e.printStackTrace();
			Toast.makeText(this, getString(StringIds.selectionFailed), Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Get all albums
	 * @return albums cursor
	 */
	final Cursor queryAlbums() {
		Cursor tracks;														// Tracks Cursor
		Cursor tracksInt;													// Internal tracks Cursor
		// To query on top level, use the specific album columns.
		String albumCols[] = new String[] { "distinct " + MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, "album_key as '_id'" };
		// It still needs to keep the last column as "_id" since the adapter
		// requires that column
		// but that's alright. The list is built with different columns and views
		// than the child where it's used.

		StringBuilder where = new StringBuilder();
		ArrayList params = new ArrayList();
		String searchStr = searchQuery;

		// Unlike the other queries, the mandatory clause below starts with " AND", so an empty
		// mediaTypes would produce a where clause beginning with AND.
		if(mediaTypes.length > 0) {
			where.append("( ");

			for(int i = 0; i < mediaTypes.length; i++) {
				params.add("%." + mediaTypes[i]);
				
				if(i != 0) {
					where.append(" OR ");
				}

				where.append(MediaStore.Audio.Media.DATA + " LIKE ?");
			}
			where.append(" )");
		}

		// Search query
		if(searchStr.length() > 0) {
			where.append(" AND (" + MediaStore.Audio.Media.TITLE + " LIKE ? OR " + MediaStore.Audio.Media.ALBUM + " LIKE ? OR " + MediaStore.Audio.Media.ARTIST + " LIKE ?)");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
		}

		// Mandatory query parameters
		where.append(" AND (" + MediaStore.Audio.Media.IS_ALARM + " == 0 AND " + MediaStore.Audio.Media.IS_NOTIFICATION + " == 0 AND " + 
				MediaStore.Audio.Media.IS_RINGTONE + " == 0 AND (" + MediaStore.Audio.Media.IS_MUSIC + " OR " + MediaStore.Audio.Media.IS_PODCAST + ") > 0) ");
		

		// Get external content cursor
		tracks = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, albumCols, where.toString(), (String[]) params.toArray(new String[params.size()]), "UPPER(" + MediaStore.Audio.Media.ARTIST + "), " + "UPPER(" + MediaStore.Audio.Media.ALBUM + ")");
		// Get internal content cursor
		tracksInt = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, albumCols, where.toString(), (String[]) params.toArray(new String[params.size()]), "UPPER(" + MediaStore.Audio.Media.ARTIST + "), " + "UPPER(" + MediaStore.Audio.Media.ALBUM + ")");
		// Merge cursors
		albumCursor = new MergeCursor(new Cursor[] { tracks, tracksInt });

		// Ensure cursors are closed when activity finished
		startManagingCursor(albumCursor);

		// Replacing the field here means group positions used by the play methods always refer to
		// the latest album list.
		return albumCursor;
	}
	
	/**
	 * Request this album playback
	 * @param position group position
	 * @param childPosition child position
	 */
	private void playAlbum(int position, int childPosition) {
		Cursor tracks;
		int offset = 0;
		String[] found = null;

		albumCursor.moveToPosition(position);

		// Album id
		String albumId = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
		// Artist
		String artist = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));

		// Query for track in the album
		tracks = queryAlbumTracks(albumId, artist);
		if (tracks.getCount() > 0) {
			tracks.moveToPosition(childPosition);

			// Get all tracks from that album
			String data = tracks.getString(tracks.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			// The clicked track's path is read before rewinding so that its index in the full
			// album can be found as the start offset.
			tracks.moveToFirst();

			found = new String[tracks.getCount()];
			offset = 0;
			int index = 0;
			while (!tracks.isAfterLast()) {
				found[index] = tracks.getString(tracks.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)) + "|" + tracks.getString(tracks.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

				// set selection offset
				if (tracks.getString(tracks.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)).equalsIgnoreCase(data) == true) {
					offset = index;
				}
				tracks.moveToNext();
				index++;
			}
		}
		stopManagingCursor(tracks);
		tracks.close();

		returnSelection(found, offset);
	}
	
	/**
	 * Request all tracks in the selected track's folder to be set as playlist
	 * @param position group position
	 * @param childPosition child position
	 */
	private void playFolder(int position, int childPosition) {
		Cursor tracks;
		// Stays null when the album query returns no rows.
		Cursor folderTracks = null;
		int offset = 0;
		String[] found = null;

		albumCursor.moveToPosition(position);

		// Album id
		String albumId = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
		// Artist
		String artist = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));

		// Find the requested track
		tracks = queryAlbumTracks(albumId, artist);
		if (tracks.getCount() > 0) {
			tracks.moveToPosition(childPosition);

			// Get the file location
			String trackPath = tracks.getString(tracks.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			
			// Get all folder files
			folderTracks = queryFolderTracks(trackPath.substring(0, trackPath.lastIndexOf("/") + 1));
			if (folderTracks.getCount() > 0) {
				folderTracks.moveToFirst();

				found = new String[folderTracks.getCount()];
				offset = 0;
				for (int j = 0; j < folderTracks.getCount(); j++) {
					found[j] = folderTracks.getString(folderTracks.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)) + "|" + folderTracks.getString(folderTracks.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					// Set selection offset
					if (folderTracks.getString(folderTracks.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)).equalsIgnoreCase(trackPath) == true) {
						offset = j;
					}
					folderTracks.moveToNext();
				}
			}
		}
		stopManagingCursor(tracks);
		tracks.close();
		if (folderTracks != null) {
			stopManagingCursor(folderTracks);
			folderTracks.close();
		}

		returnSelection(found, offset);
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		searchQuery = editable.toString();

		// The running count task is cancelled and the cache cleared before a new one starts, so
		// counts for the old filter are not mixed with the new ones.
		songCountTask.cancel(true);
		songCache.clear();
		songCountTask = new AlbumCountTask(this);
		songCountTask.execute(new Void[0]);

	    // changeCursor closes the adapter's previous album cursor, so the activity stops managing it
	    // first; queryAlbums has already replaced albumCursor.
	    stopManagingCursor(adapter.getCursor());
	    adapter.changeCursor(queryAlbums());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item.getMenuInfo();
		// Menu item ids here must match those created in onCreateContextMenu: on a track 0 is
		// track, 1 is album and 2 is folder; on an album 0 is album.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);

		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);

			// Play selected track
			if (item.getItemId() == 0) {
				playTrack(groupPos, childPos);

				return true;
			} else if (item.getItemId() == 1) {
				// Play all albums tracks
				playAlbum(groupPos, childPos);

				return true;
			} else if (item.getItemId() == 2) {
				// Play all folder tracks
				playFolder(groupPos, childPos);

				return true;
			}
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);

			// se estiver a pedir das musicas toda
			if (item.getItemId() == 0) {
				// play the selected song and all that follow in the list
				playAlbum(groupPos, 0);

				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Get display density
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    density = metrics.density;
	    
		// Default album art 
		defaultArt = BitmapFactory.decodeResource(getResources(), DrawableIds.defaultAlbumArt);
		
		// Album's art cache
		albumArtCache = new TreeMap();
		// Songs count cache
		songCache = new TreeMap();
		
		// Load album art
		albumArtTask = new AlbumArtLoadTask(this);
		albumArtTask.execute(new Void[0]);
		// Count easch album songs
		songCountTask = new AlbumCountTask(this);
		songCountTask.execute(new Void[0]);
		
		setContentView(LayoutIds.selectAudio);

		searchBox = ((EditText) findViewById(IdResources.searchBox));
		if(searchBox != null) {
			searchBox.addTextChangedListener(this);
		}
		searchBar = ((RelativeLayout) findViewById(IdResources.searchBar));
		
		registerForContextMenu(getExpandableListView());

		// The service is bound later through the parent in onStart, so this activity expects to
		// run inside the tab host.
		serviceIntent = new Intent(AudioService.class.getName());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) {
		// Get the click position type
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);

		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			menu.setHeaderTitle(getString(StringIds.trackMenuTitle));

			menu.add(0, 0, 0, getString(StringIds.playTrack));
			menu.add(0, 1, 1, getString(StringIds.playAlbum));
			menu.add(0, 2, 2, getString(StringIds.playFolder));
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			menu.setHeaderTitle(getString(StringIds.albumMenuTitle));

			menu.add(0, 0, 0, getString(StringIds.playAlbum));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 2, Menu.NONE, getString(StringIds.back)).setIcon(DrawableIds.backIcon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Disconnect from the playback service
		try {
			// Unbinding goes through the parent, when there is one, because binding did too; the
			// failure is ignored when no binding exists.
			(getParent() != null ? getParent() : this).unbindService(serviceConnection);
		} catch (Exception e) {
		}
		
		// Cancel all running tasks
		albumArtTask.cancel(true);
		songCountTask.cancel(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			// Back key
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onSearchRequested() {
		// Toggle the search bar visibility
		if(searchBar.getVisibility() == View.GONE) {
			searchBar.setVisibility(View.VISIBLE);
		} else {
			searchBar.setVisibility(View.GONE);
		}
		// Returning false stops the system search UI, so the search key only toggles the in-page
		// search bar.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();

	    // Connect to the player service, through the tab host when there is one
		(getParent() != null ? getParent() : this).bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		// Update adapter
		setupAdapter();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
