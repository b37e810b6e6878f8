package gabriel.audioslower.basic;

import android.content.SharedPreferences;
import android.os.RemoteException;

import java.util.Arrays;

/**
 * The service's binder: every RemoteAudioService call, backed by the AudioService's fields. Times
 * are in ms of the song; the stretcher keeps the start and stop markers as its start and stop
 * positions.
 */
class AudioServiceImpl extends AudioServiceStub {

	final AudioService service;
	// Speed as the main screen shows it: 0 is normal, up to 100 it reads 100 + speed percent,
	// above 100 each step counts double.
	private volatile float speed = 0;

	AudioServiceImpl(AudioService service) {
		this.service = service;
	}

	/** Per-song settings are saved on each change, except while a song loads. */
	private void settingsChanged() {
		if (service.saveEnabled) {
			service.saveSettings();
		}
	}

	public void startPlayback() throws RemoteException {
		// Starting the thread, clearing a stop and changing the pause flag all happen under
		// playLock, so they never interleave.
		synchronized (service.playLock) {
			// A second start while playing does nothing.
			if (service.isPlaying) {
				return;
			}
			// Playback starts at the start marker.
			synchronized (service.seekLock) {
				service.stretcher.clearBuffers();
				service.stretcher.seekTo(service.stretcher.getStartPosition());
			}
			// Each start gets a new thread; isPlaying is set before start() runs.
			service.playbackThread = new PlaybackThread(service);
			service.isPlaying = true;
			service.playbackThread.start();
		}
	}

	/** Asks the playback thread to stop; isPlaying turns false once it has. */
	public void stopPlayback() throws RemoteException {
		synchronized (service.playLock) {
			if (service.playbackThread != null) {
				service.playbackThread.running = false;
				// Wakes a thread waiting while paused, so it sees running is false and ends.
				service.playLock.notifyAll();
			}
		}
	}

	public boolean isPlaying() throws RemoteException {
		return service.isPlaying;
	}

	public void setPaused(boolean pause) throws RemoteException {
		synchronized (service.playLock) {
			if (service.playbackThread != null) {
				service.playbackThread.paused = pause;
				// Wakes the playback thread's wait in its pause loop.
				service.playLock.notifyAll();
			}
		}
	}

	public boolean isPaused() throws RemoteException {
		// The thread is read once into a local, so it cannot turn null between the check and the
		// use.
		PlaybackThread thread = service.playbackThread;
		return service.isPlaying && thread != null && thread.paused;
	}

	public String getArtist() throws RemoteException {
		return null;
	}

	public String getTitle() throws RemoteException {
		String path = service.currentPath;
		// This keeps the text after the last slash, e.g. "/sdcard/a.mp3" gives "a.mp3". A path
		// with no slash is returned whole.
		return (path != null) ? path.substring(path.lastIndexOf("/") + 1) : null;
	}

	public boolean isLooping() throws RemoteException {
		return service.stretcher.isLooping();
	}

	public boolean loadPlaylist(String[] newFiles, int start) throws RemoteException {
		service.playlist = newFiles;
		// Saved in List.toString form, which AudioService.loadPlaylist() reads back.
		SharedPreferences.Editor editor = service.prefs.edit();
		editor.putString("songslist", Arrays.asList(newFiles).toString());
		// commit writes synchronously, before the song is loaded.
		editor.commit();
		return loadSong(start);
	}

	public boolean loadSong(int index) throws RemoteException {
		boolean ret = service.loadSong(index);
		// The index is stored even when the load fails.
		service.playlistIndex = index;
		if (ret) {
			service.restoreSettings();
			service.savePlaylistPosition();
			// Saving is turned on only after a successful load and restore. A failed load leaves
			// saveEnabled unchanged.
			service.saveEnabled = true;
		}
		return ret;
	}

	public int getSongCount() throws RemoteException {
		String[] list = service.playlist;
		return (list != null) ? list.length : 0;
	}

	public int getCurrentIndex() throws RemoteException {
		return service.playlistIndex;
	}

	public String getSongName(int index) throws RemoteException {
		// An index outside the playlist throws.
		return service.playlist[index];
	}

	public void setSpeed(float newSpeed) throws RemoteException {
		speed = newSpeed;
		// For example, speed 50 gives 150% (tempo 1.5), speed -50 gives 50% (0.5) and speed 150
		// gives 200 + 50 * 2 = 300% (3.0).
		float percent = (newSpeed <= 100) ? 100 + newSpeed : 200 + (newSpeed - 100) * 2;
		// The playback thread holds seekLock while it reads from the stretcher, so the tempo never
		// changes in the middle of a read.
		synchronized (service.seekLock) {
			service.stretcher.setVirtualTempo(percent / 100);
		}
		settingsChanged();
	}

	public float getSpeed() throws RemoteException {
		return speed;
	}

	public void setPitch(float newPitch) throws RemoteException {
		synchronized (service.seekLock) {
			service.stretcher.setVirtualPitch(newPitch);
		}
		settingsChanged();
	}

	public float getPitch() throws RemoteException {
		return service.stretcher.getVirtualPitch();
	}

	/** Sets the start marker, where playback starts and a repeat goes back to. */
	public void setStartMarker(int pos) throws RemoteException {
		service.stretcher.setStartPosition(pos);
		settingsChanged();
	}

	public int getStartMarker() throws RemoteException {
		return service.stretcher.getStartPosition();
	}

	/** Sets the stop marker, where the stretcher stops reading the song. */
	public void setStopMarker(int pos) throws RemoteException {
		service.stretcher.setStopPosition(pos);
		settingsChanged();
	}

	public int getStopMarker() throws RemoteException {
		return service.stretcher.getStopPosition();
	}

	/** Moves the play position. */
	public void seekTo(int value) throws RemoteException {
		synchronized (service.seekLock) {
			// Buffered output from the old position is dropped before the move.
			service.stretcher.clearBuffers();
			service.stretcher.seekTo(value);
		}
	}

	public int getPosition() throws RemoteException {
		return service.stretcher.getPosition();
	}

	/** Repeat: at the stop marker the stretcher goes back to the start marker. */
	public void setRepeat(boolean enable) throws RemoteException {
		service.stretcher.setLooping(enable);
		settingsChanged();
	}

	public boolean isRepeat() throws RemoteException {
		return service.stretcher.isLooping();
	}

	public int getSampleRate() throws RemoteException {
		AudioDecoder player = service.player;
		return (player != null) ? player.getSampleRate() : 0;
	}

	public int getFilePosition() throws RemoteException {
		AudioDecoder player = service.player;
		return (player != null) ? player.getPosition() : 0;
	}

	public int getChannelCount() throws RemoteException {
		AudioDecoder player = service.player;
		return (player != null) ? player.getNumChannels() : 0;
	}

	/** The loaded song's length in ms, 0 when none is loaded. */
	public int getDuration() throws RemoteException {
		AudioDecoder player = service.player;
		return (player != null) ? player.getDuration() : 0;
	}

	/**
	 * The peak amplitude of each of refresh equal parts of the whole song, read by a decoder of its
	 * own so playback goes on. Kept in waveform until the next song loads.
	 */
	public int[] getWaveform(int refresh) throws RemoteException {
		int[] wave = service.waveform;
		// The cached waveform is reused only for the same number of parts.
		if (wave != null && wave.length == refresh) {
			return wave;
		}
		AudioFile file = new AudioFile();
		if (service.currentPath == null || !file.open(service.currentPath)) {
			return null;
		}
		wave = new int[refresh];
		int channels = file.getNumChannels();
		// The product is taken in long: 44100 Hz * 180000 ms is about 7.9e9, which is beyond int
		// range. With that input this gives 7938000 frames. Math.max(1) avoids dividing by zero
		// when the duration is 0.
		long frames = Math.max(1, (long) file.getSampleRate() * file.getDuration() / 1000);
		short[] buffer = new short[service.bufferSize];
		long frame = 0;
		int read;
		while ((read = file.readSamples2(buffer, buffer.length)) > 0) {
			for (int i = 0; i < read; i++) {
				// Samples are interleaved, so i / channels is the frame within the buffer. With
				// refresh 1000 and 7938000 frames, frame 3969000 falls in part 500. The clamp
				// catches frames decoded past the stated duration.
				int part = (int) Math.min(refresh - 1, (frame + i / channels) * refresh / frames);
				wave[part] = Math.max(wave[part], Math.abs(buffer[i]));
			}
			// Assumes read is a whole number of frames.
			frame += read / channels;
		}
		file.close();
		service.waveform = wave;
		return wave;
	}

	public void setCallback(AudioCallback callback) throws RemoteException {
		// Only one callback is held; a new one replaces the old one.
		service.notifier = callback;
	}
}
