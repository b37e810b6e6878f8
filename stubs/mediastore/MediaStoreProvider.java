package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the device's media provider (authority "media"), which the host supplies and
 * Robolectric has not. Register it with
 * Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").
 *
 * It answers queries on MediaStore.Audio.Media (external and internal volumes) and opens album art
 * (content://media/external/audio/albumart/ALBUM_ID) from the audio files under one folder: the
 * system property "mediastore.dir", by default the device's Music folder. Each query scans that
 * folder into an in-memory SQLite table and runs the caller's own projection, selection,
 * arguments and sort order on it. Tags are not read from the files: title is the file name without
 * its extension, album the name of the file's folder (one album id per folder), artist
 * MediaStore.UNKNOWN_STRING, track 0, every file is music; duration comes from a WAV header, else 0.
 * The internal volume is empty. An album's art is the first .jpg or .png in its folder.
 */
public class MediaStoreProvider extends ContentProvider {
	private static final String[] AUDIO = { ".mp3", ".wav", ".ogg", ".m4a", ".flac" };
	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URIS.addURI("media", "external/audio/media", 1);
		URIS.addURI("media", "internal/audio/media", 2);
		URIS.addURI("media", "external/audio/albumart/#", 3);
	}

	private SQLiteDatabase db;
	private final List<File> albums = new ArrayList<File>();

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String table : new String[] { "external", "internal" })
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER, _data TEXT, title TEXT, artist TEXT, album TEXT,"
				+ " album_id INTEGER, album_key TEXT, duration INTEGER, track INTEGER, is_music INTEGER,"
				+ " is_podcast INTEGER, is_alarm INTEGER, is_notification INTEGER, is_ringtone INTEGER)");
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = URIS.match(uri);
		if (match != 1 && match != 2) return null;
		if (match == 1) scan();
		Cursor c = db.query(match == 1 ? "external" : "internal", projection, selection, selectionArgs, null, null, sortOrder);
		c.getCount();	// fills the cursor now, before the next scan reloads the table
		return c;
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (URIS.match(uri) == 3) {
			scan();
			int album = Integer.parseInt(uri.getLastPathSegment()) - 1;
			File[] files = album >= 0 && album < albums.size() ? albums.get(album).listFiles() : null;
			if (files != null) {
				for (File f : files) {
					String name = f.getName().toLowerCase();
					if (name.endsWith(".jpg") || name.endsWith(".png"))
						return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
				}
			}
		}
		throw new FileNotFoundException(uri.toString());
	}

	/** Reloads the external table from the folder's audio files. */
	private void scan() {
		db.delete("external", null, null);
		albums.clear();
		List<File> files = new ArrayList<File>();
		String dir = System.getProperty("mediastore.dir");
		collect(dir != null ? new File(dir) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), files);
		Collections.sort(files);
		for (int i = 0; i < files.size(); i++) {
			File f = files.get(i);
			if (!albums.contains(f.getParentFile())) albums.add(f.getParentFile());
			String name = f.getName();
			ContentValues v = new ContentValues();
			v.put("_id", i + 1);
			v.put("_data", f.getAbsolutePath());
			v.put("title", name.substring(0, name.lastIndexOf('.')));
			v.put("artist", MediaStore.UNKNOWN_STRING);
			v.put("album", f.getParentFile().getName());
			v.put("album_id", albums.indexOf(f.getParentFile()) + 1);
			v.put("album_key", f.getParentFile().getName().toLowerCase());
			v.put("duration", wavDuration(f));
			v.put("track", 0);
			v.put("is_music", 1);
			v.put("is_podcast", 0);
			v.put("is_alarm", 0);
			v.put("is_notification", 0);
			v.put("is_ringtone", 0);
			db.insert("external", null, v);
		}
	}

	private static void collect(File dir, List<File> out) {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) collect(f, out);
			else for (String ext : AUDIO) if (f.getName().toLowerCase().endsWith(ext)) out.add(f);
		}
	}

	/** Milliseconds of a WAV file from its "fmt " byte rate and "data" size; 0 for anything else. */
	private static long wavDuration(File f) {
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			byte[] id = new byte[4];
			in.readFully(id);
			if (!"RIFF".equals(new String(id, "US-ASCII"))) return 0;
			in.seek(12);
			long byteRate = 0;
			while (in.getFilePointer() + 8 <= in.length()) {
				in.readFully(id);
				long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
				String chunk = new String(id, "US-ASCII");
				if (chunk.equals("fmt ")) {
					in.skipBytes(8);	// format, channels, sample rate
					byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
					in.seek(in.getFilePointer() - 12);
				} else if (chunk.equals("data")) {
					return byteRate > 0 ? size * 1000 / byteRate : 0;
				}
				in.seek(in.getFilePointer() + size + (size & 1));
			}
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
