/*
 * Wraps a native decoder handle from the "ffmpeg" library as an AudioDecoder. open obtains a
 * handle, readSamples2 fills a buffer with interleaved 16-bit samples and advances a millisecond
 * counter, seekTo moves the native position and resets that counter, and close frees the handle. A
 * handle of zero or below means nothing is open, and the getters then return 0. Reads run under
 * readLock, and queries and seeks run under stateLock. close takes both locks, so it waits for any
 * read, query or seek in progress before freeing the handle.
 */
package gabriel.audioslower.basic;

import android.content.Context;

public class AudioFile implements AudioDecoder {
	/**
	 * Set only by open and close, and each native call on it is made after checking that it is
	 * above zero.
	 */
	private long handle = 0;
	long lastTime = 0;
	private String path = null;
	private Object stateLock = new Object();
	private Object readLock = new Object();
	private Context context = null;
	private native int readSamples(long handle, short[] buffer, int samples);
	private native void seekToPosMS(long handle, long pos);
	private native long openAudioFile(String path);
	private native void closeAudioFile(long handle);
	private native int getNumChannels(long handle);
	private native int getSampleRate(long handle);
	private native long getAudioLength(long handle);

	static { System.loadLibrary("ffmpeg"); }

	public AudioFile() {
	}

	public void setContext(Context c) {
		context = c;
	}

	@Override
	public int readSamples2(short[] buffer, int samples) {
		synchronized(readLock) {
			if (handle > 0) {
				int read = readSamples(handle, buffer, samples);
				// The count returned is interleaved shorts, so it is divided by rate × channels.
				// For example, 4410 shorts of 44100 Hz stereo gives 4410*1000/88200 = 50 ms.
				// The native getters are used as close() holds stateLock while it waits for readLock.
				lastTime += read * 1000 / (getSampleRate(handle) * getNumChannels(handle));
				return read;
			}
		}
		return 0;
	}

	public boolean open(String path) {
		if (handle > 0) {
			// Opening over an open file releases the old handle first, so if the new open fails
			// the object is left closed.
			close();
		}
		handle = openAudioFile(path);
		if (handle <= 0) return false;
		this.path = path;
		lastTime = 0;
		return true;
	}

	@Override
	public void close() {
		if (handle > 0) {
			synchronized(stateLock) {
				synchronized(readLock) {
					closeAudioFile(handle);
					handle = 0;
				}
			}
		}
	}

	@Override
	public int getNumChannels() {
		synchronized(stateLock) {
			if (handle > 0) {
				return getNumChannels(handle);
			}
		}
		return 0;
	}

	@Override
	public int getSampleRate() {
		synchronized(stateLock) {
			if (handle > 0) {
				return getSampleRate(handle);
			}
		}
		return 0;
	}

	@Override
	public int getDuration() {
		synchronized(stateLock) {
			if (handle > 0) {
				return (int) getAudioLength(handle);
			}
		}
		return 0;
	}

	@Override
	public void seekTo(long timeMS) {
		synchronized(stateLock) {
			if (handle > 0) {
				seekToPosMS(handle, timeMS);
				lastTime = timeMS;
			}
		}
	}

	@Override
	public int getPosition() {
		// The ms position tracked in readSamples2/seekTo.
		return (int) lastTime;
	}

	@Override
	public int getCurrentPosition() {
		synchronized(stateLock) {
			if (handle > 0) {
				return 16;
			} 
		}
		return 0;
	}
}
