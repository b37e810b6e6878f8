/*
 * Runs playback as an Android service. It keeps the playlist, one AudioDecoder and a
 * TimeStretching stage fed from it, and hands clients the AudioServiceImpl binder, which the
 * service itself also calls for markers, speed, pitch, repeat and playback state. onCreate
 * registers a call-state listener, opens the "ASCSERVICE" preferences, creates an AudioFile and
 * restores the saved playlist. loadSong stops and closes the current decoder, turns a playlist
 * entry into a file path, opens it and sets it as the stretcher's source. Per-song settings are
 * stored in the preferences under keys made of the path plus a suffix such as "|Pitch|".
 */
package gabriel.audioslower.basic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioService extends Service {
  protected volatile AudioDecoder player = null;
  protected volatile PlaybackThread playbackThread = null;
  protected volatile AudioCallback notifier = null;
  protected final TimeStretching stretcher = new TimeStretching();
  protected volatile boolean isPlaying = false;
  protected volatile boolean saveEnabled = false;
  protected final int bufferSize = 2048;
  protected int waveform[] = null;
  protected volatile String[] playlist = null;
  protected volatile int playlistIndex = 0;
  protected String currentPath;
  protected Object playLock = new Object();
  protected Object seekLock = new Object();
  protected SharedPreferences prefs;

  protected AudioServiceStub binder = new AudioServiceImpl(this);
  protected PlaybackListener playbackHelper = new AudioServiceCallback(this);
  private TelephonyManager telephonyManager;
  private PhoneStateListener phoneListener = new CallStateListener(this);

  public AudioService() {
    super();
  }

  /**
   * Converts an "id|albumId" entry into a file path by looking it up in both the external and
   * internal MediaStore audio tables. Only the first match is used, and null means no match. The
   * input must contain "|".
   */
  protected String resolvePath(String src) {
    String[] proj = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA };
    String id = src.substring(0, src.indexOf("|"));
    String albumId = src.substring(src.indexOf("|") + 1);
    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    Uri uri2 = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
    String selection = " (" + MediaStore.Audio.Media._ID + " LIKE ? AND " +
      MediaStore.Audio.Media.ALBUM_ID + " LIKE ?)";

    Cursor resolveCursor = getContentResolver().query(uri, proj, selection,
      new String[] { id, albumId }, "");
    Cursor resolveCursor2 = getContentResolver().query(uri2, proj, selection,
      new String[] { id, albumId }, "");
    Cursor mergedCursor = new MergeCursor(new Cursor[] { resolveCursor, resolveCursor2 });
    String path = mergedCursor.moveToFirst() ?
      mergedCursor.getString(mergedCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)) : null;
    mergedCursor.close();
    resolveCursor2.close();
    resolveCursor.close();
    return path;
  }

  /**
   * Reads back what saveSettings wrote for currentPath. Where a key is missing, the default keeps
   * the current value, except the end marker, which falls back to the full duration. An exception
   * at any step silently skips the remaining steps, so later settings keep their current values.
   */
  protected void restoreSettings() {
    try {
      binder.setStartMarker(prefs.getInt(currentPath + "|Beginning|", 0));
      binder.setStopMarker(prefs.getInt(currentPath + "|End|", binder.getDuration()));
      binder.setSpeed(prefs.getFloat(currentPath + "|Stretch|", binder.getSpeed()));
      binder.setPitch(prefs.getFloat(currentPath + "|Pitch|", binder.getPitch()));
      binder.setRepeat(prefs.getBoolean(currentPath + "|Repeat|", binder.isRepeat()));
    } catch (Exception e) {
    }
  }

  /**
   * Synchronized on the service, so two song changes cannot interleave. It returns whether the
   * entry at idx opened, and idx must be a valid playlist index.
   */
  protected synchronized boolean loadSong(int idx) throws RemoteException {
    if (notifier != null) {
      notifier.onSongChange();
    }
    if (player != null) {
      // Playback is asked to stop through the listener and then polled every 5 ms until the binder
      // reports it stopped, so the decoder is not closed while playback runs. Closing inside
      // seekLock waits for any code holding that lock.
      if (binder.isPlaying()) {
        playbackHelper.onPlaybackStop();
        try {
          while (binder.isPlaying()) {
            Thread.sleep(5);
          }
        } catch (Exception ignore) {}
      }
      saveEnabled = false;
      synchronized(seekLock) {
        player.close();
      } 
    }
    stretcher.close();
    waveform = null;
    // Entries without a slash are MediaStore "id|albumId" keys and are looked up, while others are
    // used as file paths as they are.
    if (!playlist[idx].contains("/")) {
      currentPath = resolvePath(playlist[idx]);
    } else {
      currentPath = playlist[idx];
    }
    boolean ret;
    if (player == null) player = new AudioFile();
    ((AudioFile) player).setContext(getApplicationContext());
    if (((AudioFile) player).open(currentPath)) {
      ret = true;
      stretcher.setSource(player);
      System.gc();
    } else {
      ret = false;
      stretcher.close();
      // On failure the player is dropped. The next loadSong skips stopping and closing, and opens
      // a new one.
      player = null;
      System.gc();
    }
    return ret;
  }
  /**
   * Rebuilds the playlist from the "songslist" preference, stored in the "[a, b, c]" form of a
   * List's toString. The brackets are stripped and the rest is split on ", ". An entry is kept
   * only if the file exists or its MediaStore key resolves, and the saved index is remapped into
   * the filtered list. For example, [a, b, c] at index 2 with b missing gives [a, c] and start 1.
   * If the saved entry itself was dropped, playback starts at 0.
   */
  protected void loadPlaylist() {
    String songsList = prefs.getString("songslist", null);
    int playlistIndex = prefs.getInt("songslistposition", 0);
    if (songsList != null) {
      songsList = songsList.replace("[", "");
      songsList = songsList.replace("]", "");
      String[] list = songsList.split(", ");
      if (list.length == 0) return;
      List<String> alList = new ArrayList<String>();
      int startPos = 0;
      for (int i = 0; i < list.length; i++) {
        if (new File(list[i]).exists() || (!list[i].contains("/") && resolvePath(list[i]) != null)) {
          alList.add(list[i]);
          if (playlistIndex == i) {
            startPos = alList.size() - 1;
          }
        }
      }
      if (alList.size() > 0) {
        String[] fin = new String[alList.size()];
        alList.toArray(fin);
        try {
          binder.loadPlaylist(fin, startPos);
        } catch (Exception e) {}
      }
    } 
  }

  protected void savePlaylistPosition() {
    try {
      // A duration above zero is taken to mean a song is loaded; otherwise the saved index is left
      // unchanged.
      if (binder.getDuration() > 0) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("songslistposition", binder.getCurrentIndex());
        editor.commit();
      }
    } catch (Exception e) { }
  }

  protected void saveSettings() {
    try {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(currentPath + "|Beginning|", binder.getStartMarker());
      editor.putInt(currentPath + "|End|", binder.getStopMarker());
      editor.putFloat(currentPath + "|Stretch|", binder.getSpeed());
      editor.putFloat(currentPath + "|Pitch|", binder.getPitch());
      editor.putBoolean(currentPath + "|Repeat|", binder.isRepeat());
      editor.commit();
    } catch (Exception e) {}
  }

  @Override 
  public IBinder onBind(Intent intent) {
    // The song-change callback is cleared on each bind, so loadSong notifies no one until a
    // callback is set again.
    notifier = null;
    return binder;
  }

  @Override 
  public void onCreate() {
    super.onCreate();
    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    prefs = getSharedPreferences("ASCSERVICE", Context.MODE_PRIVATE);
    player = new AudioFile();
    loadPlaylist();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it has been killed.
    return START_STICKY;
  }

  @Override 
  public void onDestroy() {
    try {
      // Settings are saved only when a song is loaded. A RemoteException at any step skips the
      // rest, including removing the listener and closing the player.
      if (binder.getDuration() > 0) {
        saveEnabled = false;
        saveSettings();
      }
      binder.stopPlayback();
      telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
      if (player != null)
        player.close();
    } catch (RemoteException e) {
    }
    super.onDestroy();
  }
}
