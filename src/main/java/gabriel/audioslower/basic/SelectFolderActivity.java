/*
 * File browser screen. Each folder it shows lists its subfolders, with ".." first when the folder
 * has a parent, and then its files ending in mp3 or wav. The last folder browsed is saved in
 * preferences and reopened on create. Tapping a folder opens it; tapping a file opens a menu to
 * play that file alone or the whole folder starting at it. Each file is looked up in the media
 * store by path and sent to audioService as "id|albumId" when found, or as its path otherwise. An
 * accepted playlist sets result 10 and finishes the screen. The service is bound in onStart and
 * unbound in onDestroy, through the parent activity when there is one.
 */
package gabriel.audioslower.basic;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectFolderActivity extends ListActivity
{
	/* Variables */
	private ServiceConnection serviceConnection = new FolderServiceConnection(this);
	
	/* Views */
	private Button filesButton;
	private Button rootButton;
	private Button musicButton;
	private Button storageButton;
	private TextView pathView;
	private TextView infoView;
	private LinearLayout controlsLayout;
	/**
	 * getAlbumArt returns placeholderArt when a song has no media store row, and caches it for an
	 * album whose art fails to load.
	 */
	protected Bitmap placeholderArt, defaultArt;
	/**
	 * Preferences file "ASC", which holds the key currentDirectory.
	 */
	protected SharedPreferences prefs;
	
	/* Data structures */
	File currentDir = new File("/");
	/**
	 * Number of leading entries in fileNames that are folders, counting "..". Rows at a lower
	 * position browse into a folder; rows at this position or later are files and get the play
	 * menu.
	 */
	int dirCount = 0;
	private String[] fileNames;
	/**
	 * An album id is appended to this URI to form that album's art URI.
	 */
	Uri albumArtUri = Uri.parse("content://media/external/audio/albumart"); 
	/**
	 * Raw map from Integer album id to Bitmap. It is created as a TreeMap in onCreate and is null
	 * until then.
	 */
	Map albumArtCache;
	/**
	 * Screen density from onCreate. It scales the 54-unit art size to pixels.
	 */
	float density;
	private AsyncTask loadTask;
	
	/**
	 * Names are matched with a case-sensitive endsWith and no dot, so "Song.MP3" is not listed.
	 * The album query instead uses "%." with LIKE.
	 */
	protected String[] audioExtensions = new String[] {"mp3", "wav"};
	
	/**
	 * Built in onCreate, which always runs before onStart uses it to bind.
	 */
	protected Intent serviceIntent = null;
	/**
	 * volatile so that a value written on another thread is seen here. It stays null until the
	 * service is available, and startPlayback depends on that.
	 */
	volatile RemoteAudioService audioService = null;
	
	//---------------------------------------------------------------------------//
	Bitmap getAlbumArt(String songPath)
	{
		// Matches every indexed audio row whose path ends with songPath. The cursor comes back
		// managed by the activity.
		Cursor audioCursor = queryAudioByPath(songPath);
		Bitmap bitmap = null;
		// The cursor is closed here, so the activity must not requery it on a restart.
		stopManagingCursor(audioCursor);
		
		if (audioCursor.getCount() > 0)
		{
			audioCursor.moveToFirst();			
			// When several rows match, the first one is used, and external-storage rows come
			// before internal ones.
			int albumId = audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			audioCursor.close();			
			int dimension = (int)(54.0f * density);

			try
			{
				// A cached placeholderArt is returned as is, so a failed album is not decoded
				// again.
				bitmap = (Bitmap)albumArtCache.get(albumId);

				if (bitmap == null)
				{
					// Cache miss: decode the album's art, scale it to the same square size used by
					// the album art task, and cache it.
					InputStream in = getContentResolver().openInputStream(ContentUris.withAppendedId(albumArtUri, albumId));			
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					bitmap = Bitmap.createScaledBitmap(bitmap, dimension, dimension, false);
					albumArtCache.put(albumId, bitmap);
				}
			}
			catch (Exception e)
			{
				// Any failure caches placeholderArt under this album id and returns it.
				albumArtCache.put(albumId, placeholderArt);
				bitmap = placeholderArt;
			}
		}
		else
		{
			audioCursor.close();
			// There is no media row, so there is no album id to cache under.
			bitmap = placeholderArt;
		}
		
		return bitmap;
	}
	
	//---------------------------------------------------------------------------//
	private void initViews()
	{
		// Binds the view fields to their layout ids. browseFolder writes pathView, so this must
		// run before the first browse.
		controlsLayout = (LinearLayout)findViewById(IdResources.controls_layout);
		pathView = (TextView)findViewById(IdResources.path_view);
		infoView = (TextView)findViewById(IdResources.info_view);
		rootButton = (Button)findViewById(IdResources.root_button);
		filesButton = (Button)findViewById(IdResources.parent_button);
		storageButton = (Button)findViewById(IdResources.play_button);
		musicButton = (Button)findViewById(IdResources.browse_button);
		
		// Without mounted external storage the storage and music buttons stay disabled.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			storageButton.setEnabled(false);
			musicButton.setEnabled(false);
		}
		
		/* Button callbacks */
		rootButton.setOnClickListener(new RootFolderClickListener(this));
		// Each listener keeps this activity and navigates through it.
		filesButton.setOnClickListener(new FilesDirClickListener(this));
		storageButton.setOnClickListener(new ExternalRootClickListener(this));
		musicButton.setOnClickListener(new MusicDirClickListener(this));
	}
	
	//---------------------------------------------------------------------------//
	void browseFolder(File directory)
	{
		// A path that is not a directory is ignored, and nothing on screen changes.
		if (!directory.isDirectory()) return;
		
		List<String> dirs = new ArrayList<String>();
		List<String> files = new ArrayList<String>();	
		// listFiles returns null when the folder cannot be read. An alert is then shown, and
		// currentDir and the list stay as they were.
		File [] listedFiles = directory.listFiles();
		String name;
		
		if (listedFiles == null)
		{
        	AlertDialog alert = new AlertDialog.Builder(this).create();
        	alert.setTitle(getString(StringIds.folder_error_title));
        	alert.setMessage(getString(StringIds.folder_error_message));
        	alert.setButton(getString(StringIds.folder_error_button), new DialogDismissListener(this));
        	alert.show();
		}
		else
		{
			// Only a folder that was read successfully becomes current and is saved. commit writes
			// it to disk before returning.
			currentDir = directory;	
			pathView.setText(directory.getAbsolutePath());

			prefs = getSharedPreferences("ASC", MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("currentDirectory", directory.getAbsolutePath());
			ed.commit();
			
			for (File file : listedFiles)
			{
				name = file.getName();
				
				// Folders are listed whatever their name. A file needs more than 4 characters, so
				// "a.mp3" (5 characters) qualifies, and it must end in one of audioExtensions.
				if (file.isDirectory()) dirs.add(name);	
				else if (name.length() > 4)
				{
					for (int i=0; i<audioExtensions.length; i++)
					{
						if (name.endsWith(audioExtensions[i]))
						{
							// break stops at the first matching extension, so each file is added
							// once.
							files.add(file.getName());
							break;
						}
					}
				}
			}
	
			// Folders and files are sorted separately so that all folders come before all files.
			Collections.sort(dirs, new FolderNameComparator(this));
			Collections.sort(files, new FolderNameComparator(this));
			
			// ".." is inserted after sorting so it stays at the top. The root has no parent and
			// gets no "..".
			if (currentDir.getParent() != null) dirs.add(0, "..");
			// Example: a folder with 2 subfolders and 3 audio files gives ["..", d1, d2, f1, f2,
			// f3], with dirCount 3.
			dirCount = dirs.size();
			
			dirs.addAll(files);		
			fileNames = new String[dirs.size()];
			dirs.toArray(fileNames);
			
			setListAdapter(new FolderListAdapter(this, this, fileNames));
		}
	}
	
	//---------------------------------------------------------------------------//
	private void playFromFolder(String currentDir, String queuedFile)
	{
		List<String> files = new ArrayList<String>();
		File [] listedFiles = null;
		String name;
		int i, playIndex = 0;
		Cursor songCursor;
		
		// The parameter currentDir hides the field of the same name. This listing is read again
		// from disk, not taken from fileNames.
		listedFiles = (new File(currentDir)).listFiles();
		
		if (listedFiles != null)
		{
			for (File file : listedFiles)
			{
				name = file.getName();
				
				if (!file.isDirectory() && name.length() > 4)
				{
					for (i=0; i<audioExtensions.length; i++)
					{
						if (name.endsWith(audioExtensions[i]))
						{
							files.add(file.getName());
							break;
						}
					}
				}
			}
			
			// The same filter and comparator as browseFolder, so playlist indexes follow the order
			// the user sees.
			Collections.sort(files, new FolderNameComparator(this));
			
			if (files.size() < 0) return;
			String[] filePaths = new String[files.size()];
			
			/* Find item to play */
			for (i=0; i<files.size(); i++)
			{
				// Matching ignores case. If no file matches, playIndex stays 0 and playback starts
				// at the first file.
				if (files.get(i).equalsIgnoreCase(queuedFile))
					playIndex = i;
				
				songCursor = queryAudioByPath(currentDir + "/" + files.get(i));
				
				if (songCursor.getCount() > 0)
				{
					songCursor.moveToFirst();
			        // Indexed files are sent as "mediaId|albumId". The else branch sends the full
			        // path.
			        filePaths[i] = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)) +
			        		"|" + songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
				}
				else filePaths[i] = currentDir + "/" + files.get(i);
				
				// Each cursor is removed from management before it is closed, so the activity
				// never requeries a closed cursor.
				stopManagingCursor(songCursor);
				songCursor.close();
			}
			
			// If the folder has no audio files, an empty array is still passed on.
			startPlayback(filePaths, playIndex);
		}
	}
	
	//---------------------------------------------------------------------------//
	private void startPlayback(String[] files, int start)
	{
		try
		{
			// Throws if the service has not connected yet, since audioService is null until then;
			// the catch below then shows the same error as a refused playlist.
			if (audioService.loadPlaylist(files, start))
			{
				// Return to our parent
				if (getParent() != null) getParent().setResult(10, null);
				else setResult(10, null);
		        // The screen is finished only once the service accepts the playlist. Otherwise it
		        // stays open and shows a toast.
		        finish();
		    }
			else Toast.makeText(getApplicationContext(), getString(StringIds.playlist_error), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			// Any exception, including one from a null audioService, shows the same toast as a
			// refused playlist.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(StringIds.playlist_error), Toast.LENGTH_LONG).show();
		}
	}
	
	//---------------------------------------------------------------------------//
	private Cursor queryAudioByPath(String songPath)
	{
		Cursor internalMedia, externalMedia;
        String[] cursor_cols = new String[] {MediaStore.Audio.Media._ID,
        	MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
        // The leading "%" argument matches any DATA value ending in songPath. Alarms,
        // notifications and ringtones are excluded, and only music or podcast rows are kept. "_"
        // or "%" inside songPath also act as LIKE wildcards.
        final String where = "(" + MediaStore.Audio.Media.DATA + " LIKE ?" +
        	" AND " + MediaStore.Audio.Media.IS_ALARM + " == 0" + 
        	" AND " + MediaStore.Audio.Media.IS_NOTIFICATION + " == 0" + 
        	" AND " + MediaStore.Audio.Media.IS_RINGTONE + " == 0" +
        	" AND (" + MediaStore.Audio.Media.IS_MUSIC + " OR " +
        		MediaStore.Audio.Media.IS_PODCAST + ") > 0" +
        ")";
        // Example: "/sdcard/Music/a.mp3" becomes the argument "%/sdcard/Music/a.mp3".
        String[] whereArgs = new String[] {"%" + songPath};

		/* We want our audio from any sort of media, internal or external */
        Uri media_uri_external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Uri media_uri_internal = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

        externalMedia = getContentResolver().query(media_uri_external, cursor_cols, where, whereArgs, null);
        internalMedia = getContentResolver().query(media_uri_internal, cursor_cols, where, whereArgs, null);
        // MergeCursor returns all external rows before any internal rows.
        MergeCursor mc = new MergeCursor(new Cursor[] {externalMedia, internalMedia});
        // Managed, so callers that close the cursor themselves call stopManagingCursor first.
        startManagingCursor(mc);
        
		return mc;
	}
	
	//---------------------------------------------------------------------------//
	private void browseRoot()
	{
		browseFolder((new File("/")));
	}
	
	//---------------------------------------------------------------------------//
	final Cursor queryAlbums()
	{
		// The "distinct " prefix on the first column makes the query SELECT DISTINCT over all
		// listed columns. ALBUM_KEY is aliased as _id because Android cursor adapters require an
		// _id column.
		String[] cursor_cols = {"distinct " + MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM_KEY + " as '_id'"};
		// first adds " OR " before every clause except the first. For {"mp3","wav"} the clause is
		// "( DATA LIKE ? OR DATA LIKE ? )" with the arguments "%.mp3" and "%.wav".
		boolean first = false;
		StringBuilder where = new StringBuilder();
		ArrayList<String> whereVals = new ArrayList<String>();
		int i;

		if (audioExtensions.length > 0)
		{
			where.append("( ");
			for (i=0; i<audioExtensions.length; i++)
			{
				whereVals.add("%." + audioExtensions[i]);
				if (first) where.append(" OR ");
				where.append(MediaStore.Audio.Media.DATA + " LIKE ?");
				first = true;
			}
			where.append(" )");
		}
		
		
		where.append(" AND (" + MediaStore.Audio.Media.IS_ALARM + " == 0" + 
        	" AND " + MediaStore.Audio.Media.IS_NOTIFICATION + " == 0" + 
        	" AND " + MediaStore.Audio.Media.IS_RINGTONE + " == 0" +
        	" AND (" + MediaStore.Audio.Media.IS_MUSIC + " OR " +
        		MediaStore.Audio.Media.IS_PODCAST + ") > 0)" +
        		" ");
		
		/* We want our audio from any sort of media, internal or external */
        Uri media_uri_external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Uri media_uri_internal = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

        Cursor externalMedia, internalMedia;
        
        // Each source is sorted by artist and then album, ignoring case. The merge below
        // concatenates the two results, so all internal albums follow the external ones.
        externalMedia = getContentResolver().query(media_uri_external, cursor_cols,
        	where.toString(), (String[])whereVals.toArray(new String[whereVals.size()]),
        	"UPPER(" + MediaStore.Audio.Media.ARTIST + "), UPPER(" + MediaStore.Audio.Media.ALBUM + ")");

        internalMedia = getContentResolver().query(media_uri_internal, cursor_cols,
        	where.toString(), (String[])whereVals.toArray(new String[whereVals.size()]),
        	"UPPER(" + MediaStore.Audio.Media.ARTIST + "), UPPER(" + MediaStore.Audio.Media.ALBUM + ")");
        
        MergeCursor mc = new MergeCursor(new Cursor[] {externalMedia, internalMedia});
        startManagingCursor(mc);
        
		return mc;
	}
    
	//---------------------------------------------------------------------------//
    private void playFile(String songPath)
    {
        // Builds a one-entry playlist for the chosen file, in the same entry format as
        // playFromFolder.
        Cursor songCursor = queryAudioByPath(songPath);
        String[] arg = null;
        
        if (songCursor.getCount() > 0)
        {
        	songCursor.moveToFirst();
	        String media_id = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)) +
	        	"|" + songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
	        arg = new String[] {media_id};
        }
        else arg = new String[] {songPath};
         
        // Removed from management before closing, as in playFromFolder.
        stopManagingCursor(songCursor);
        songCursor.close(); 
	        
        startPlayback(arg, 0);
    }
    
    /* Overrides */
    //---------------------------------------------------------------------------//
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Item ids 0 and 1 are the ones added in onCreateContextMenu. info.position indexes
		// fileNames because the list adapter was built from that array.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		boolean hit = false;
		
		if (item.getItemId() == 0)
		{
			playFile(currentDir.getAbsolutePath() + "/" + fileNames[info.position]);
			hit = true;
		}
		else if (item.getItemId() == 1)
		{
			playFromFolder(currentDir.getAbsolutePath(), fileNames[info.position]);
			hit = true;
		}
		
		// false lets other handlers process items this method does not know.
		return hit;
	}

	//---------------------------------------------------------------------------//
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
        setContentView(LayoutIds.select_folder);	
        
        // Both bitmaps are decoded once here. placeholderArt is the fallback used by getAlbumArt.
        defaultArt = BitmapFactory.decodeResource(getResources(), DrawableIds.default_art);
		placeholderArt = BitmapFactory.decodeResource(getResources(), DrawableIds.placeholder_art);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// The cache is created before the art task starts and before the first browse, so it
		// exists for every later lookup.
		albumArtCache = new TreeMap<Integer, Bitmap>();
		loadTask = new AlbumArtTask(this);
		loadTask.execute(new Void[0]);
		
        // Must run before browseFolder below, which writes to pathView.
        initViews();
		
		// Needed for openContextMenu on file rows in onListItemClick to show a menu.
		registerForContextMenu(getListView());	    
        prefs = getSharedPreferences("ASC", MODE_PRIVATE);

        File directory = new File(prefs.getString("currentDirectory", "/"));
        // A saved folder that is missing or unreadable, where listFiles returns null, falls back
        // to the root. The service intent built next is used when binding in onStart.
        if (directory.listFiles() != null) browseFolder(directory);
        else browseRoot();
        
        /* Intent used to bind to the service */
        serviceIntent = new Intent(AudioService.class.getName());
	}
	
	//---------------------------------------------------------------------------//
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		
		// Only file rows, at or after dirCount, get the two play items. Folder rows add nothing.
		if (info.position >= dirCount)
		{
			menu.setHeaderTitle(getString(StringIds.file_menu_title));
			menu.add(0, 0, 0, getString(StringIds.play_file));
			menu.add(0, 1, 1, getString(StringIds.play_folder));
		}
	}
	
	//---------------------------------------------------------------------------//
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Unbinding throws if no binding exists, which is ignored.
		try { (getParent() != null ? getParent() : this).unbindService(serviceConnection); }
		catch (Exception e) { }
		
		// cancel(true) sets the task's cancelled flag and interrupts its thread.
		loadTask.cancel(true);
	}
	
	//---------------------------------------------------------------------------//
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// Row 0 is ".." only when currentDir has a parent. Other rows below dirCount browse into
		// that subfolder, and file rows open the play menu.
		if (position == 0 && currentDir.getParent() != null)
			browseFolder(currentDir.getParentFile());
		else if (position < dirCount)
			browseFolder(new File(currentDir.getAbsolutePath() + "/" + fileNames[position]));
		else openContextMenu(v);
	}
	
	//---------------------------------------------------------------------------//
	@Override
	public boolean onSearchRequested()
	{
		// The search key toggles the controls bar. Returning false means no search UI is started.
		if (controlsLayout.getVisibility() == View.GONE)
			controlsLayout.setVisibility(View.VISIBLE);
		else controlsLayout.setVisibility(View.GONE);
			
		return false;
	}
	
	//---------------------------------------------------------------------------//
	@Override
	public void onStart()
	{
		// It binds on every start and unbinds only in onDestroy, using the same context as the
		// unbind.
		super.onStart();
		
		/* Bind to service, through the tab host when there is one */
		(getParent() != null ? getParent() : this).bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
}
