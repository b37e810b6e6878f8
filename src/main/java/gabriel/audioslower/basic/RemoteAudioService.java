/*
 * Binder-style interface (it extends IInterface) to the audio playback service. It covers loading
 * a playlist or a song by index, reading the current track's metadata and position, starting,
 * stopping and pausing, start and stop markers, pitch and speed, repeat, seeking, and fetching
 * waveform data. Every method declares RemoteException, so callers must handle a failed
 * cross-process call.
 */
package gabriel.audioslower.basic;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteAudioService extends IInterface {
	boolean loadSong (int index) throws RemoteException;
	void setCallback (AudioCallback callback) throws RemoteException;
	int getCurrentIndex () throws RemoteException;
	String getArtist () throws RemoteException;
	String getTitle () throws RemoteException;
	int getSongCount () throws RemoteException;
	/**
	 * SelectFolderActivity passes entries that are either "mediaId|albumId" for files indexed by
	 * the media store or a plain file path, with start as the index to play first. A false return
	 * is shown to the user as a playlist error.
	 */
	boolean loadPlaylist (String[] newFiles, int start) throws RemoteException;
	int getPosition () throws RemoteException;
	String getSongName (int index) throws RemoteException;
	boolean isPlaying () throws RemoteException;
	void setStartMarker (int pos) throws RemoteException;
	boolean isPaused () throws RemoteException;
	void startPlayback () throws RemoteException;
	void stopPlayback () throws RemoteException;
	void setStopMarker (int pos) throws RemoteException;
	int getSampleRate () throws RemoteException;
	void setPitch (float newPitch) throws RemoteException;
	int getChannelCount () throws RemoteException;
	float getPitch () throws RemoteException;
	int getStopMarker () throws RemoteException;
	void setSpeed (float newSpeed) throws RemoteException;
	int getStartMarker () throws RemoteException;
	float getSpeed () throws RemoteException;	
	void setPaused (boolean pause) throws RemoteException;
	boolean isLooping () throws RemoteException;
	int getFilePosition () throws RemoteException;	
	boolean isRepeat () throws RemoteException;
	void setRepeat (boolean enable) throws RemoteException;
	int getDuration () throws RemoteException;
	void seekTo (int pos) throws RemoteException;
	int[] getWaveform (int refresh) throws RemoteException;
}
