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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Stand-in for the device's media provider (authority "media"), which the host supplies and
 * Robolectric has not. Register it with
 * Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").
 *
 * It answers queries on MediaStore.Audio.Media (external and internal volumes) and opens album art
 * (content://media/external/audio/albumart/ALBUM_ID) from the audio files under one folder: the
 * system property "mediastore.dir", by default the device's Music folder. Each query scans that
 * folder into an in-memory SQLite table and runs the caller's own projection, selection,
 * arguments and sort order on it. jaudiotagger reads each file's header and tag: duration in ms from
 * the header; title, artist and track number from the tag, else the file name without its
 * extension, MediaStore.UNKNOWN_STRING and 0 (a file it can't read has duration 0 and these). Album
 * is the name of the file's folder (one album id per folder), and every file is music.
 * The internal volume is empty. An album's art is the first .jpg or .png in its folder.
 */
public class MediaStoreProvider extends ContentProvider {
	private static final String[] AUDIO = { ".mp3", ".wav", ".ogg", ".m4a", ".flac" };
	/** jaudiotagger logs lines for each file it reads; held here so that its level stays off. */
	private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");
	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		TAGGER_LOG.setLevel(Level.OFF);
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
			// The device keeps a row's _id across scans; here it is the file's place in the sorted
			// list, so a new file can shift others.
			v.put("_id", i + 1);
			v.put("_data", f.getAbsolutePath());
			v.put("title", name.substring(0, name.lastIndexOf('.')));
			v.put("artist", MediaStore.UNKNOWN_STRING);
			v.put("album", f.getParentFile().getName());
			v.put("album_id", albums.indexOf(f.getParentFile()) + 1);
			v.put("album_key", f.getParentFile().getName().toLowerCase());
			v.put("duration", 0);
			v.put("track", 0);
			readHeaderAndTag(f, v);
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

	/** Puts the file's duration, and the title, artist and track its tag has, over the fallbacks in v. */
	private static void readHeaderAndTag(File f, ContentValues v) {
		try {
			org.jaudiotagger.audio.AudioFile audio = AudioFileIO.read(f);
			v.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
			Tag tag = audio.getTag();
			if (tag == null) return;
			if (!tag.getFirst(FieldKey.TITLE).isEmpty()) v.put("title", tag.getFirst(FieldKey.TITLE));
			if (!tag.getFirst(FieldKey.ARTIST).isEmpty()) v.put("artist", tag.getFirst(FieldKey.ARTIST));
			if (!tag.getFirst(FieldKey.TRACK).isEmpty()) v.put("track", Integer.parseInt(tag.getFirst(FieldKey.TRACK)));
		} catch (Exception e) {
		}
	}

	@Override
	public String getType(Uri uri) {
		// The device's media provider gives a MIME type for its audio URIs; this stub gives null
		// for every URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The device's provider takes inserts, deletes and updates; this stub throws on each, so
		// rows change only by rescanning.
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
