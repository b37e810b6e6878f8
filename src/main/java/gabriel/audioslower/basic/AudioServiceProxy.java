/*
 * Turns each RemoteAudioService method into a blocking binder transaction: a request parcel gets
 * the interface token and any argument, transact sends it, and the reply is read for the result.
 * Booleans travel as ints, 1 for true and 0 for false, and are read back as a nonzero test.
 * transact recycles the request parcel whatever happens and the reply if the call throws, and the
 * helpers recycle the reply once they have read it.
 */
package gabriel.audioslower.basic;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of AudioServiceStub: each call goes over transact with the stub's code, arguments
 * written in the order the stub reads them.
 */
class AudioServiceProxy implements RemoteAudioService {

	private final IBinder remote;

	AudioServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Every request begins with the interface token, so any argument must be written after this
	 * call.
	 */
	private Parcel data() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("gabriel.audioslower.basic.IAudioService");
		return data;
	}

	/** Sends data (recycled here) and returns the reply, read past its exception header. */
	private Parcel transact(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply;
		} catch (RuntimeException | RemoteException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}

	private void call(int code, Parcel data) throws RemoteException {
		transact(code, data).recycle();
	}

	private int callInt(int code, Parcel data) throws RemoteException {
		Parcel reply = transact(code, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	/**
	 * Takes no request parcel, since both float getters, getSpeed and getPitch, send no arguments.
	 */
	private float callFloat(int code) throws RemoteException {
		Parcel reply = transact(code, data());
		float result = reply.readFloat();
		reply.recycle();
		return result;
	}

	private String callString(int code, Parcel data) throws RemoteException {
		Parcel reply = transact(code, data);
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	/**
	 * The boolean setters go through this overload as 1 or 0.
	 */
	private Parcel data(int arg) {
		Parcel data = data();
		data.writeInt(arg);
		return data;
	}

	private Parcel data(float arg) {
		Parcel data = data();
		data.writeFloat(arg);
		return data;
	}

	/**
	 * Each code from 1 to 31 must equal the one the receiving side dispatches on; the method order
	 * here does not set them.
	 */
	public void startPlayback() throws RemoteException {
		call(1, data());
	}

	public void stopPlayback() throws RemoteException {
		call(2, data());
	}

	public String getArtist() throws RemoteException {
		return callString(3, data());
	}

	public String getTitle() throws RemoteException {
		return callString(4, data());
	}

	public boolean isLooping() throws RemoteException {
		return callInt(5, data()) != 0;
	}

	public void setPaused(boolean pause) throws RemoteException {
		call(6, data(pause ? 1 : 0));
	}

	public boolean isPaused() throws RemoteException {
		return callInt(7, data()) != 0;
	}

	/**
	 * The start index follows the array, so the receiving side has to read the array first.
	 */
	public boolean loadPlaylist(String[] newFiles, int start) throws RemoteException {
		Parcel data = data();
		data.writeStringArray(newFiles);
		data.writeInt(start);
		return callInt(8, data) != 0;
	}

	public boolean loadSong(int index) throws RemoteException {
		return callInt(9, data(index)) != 0;
	}

	public int getSongCount() throws RemoteException {
		return callInt(10, data());
	}

	public int getCurrentIndex() throws RemoteException {
		return callInt(11, data());
	}

	public String getSongName(int index) throws RemoteException {
		return callString(12, data(index));
	}

	public void setSpeed(float newSpeed) throws RemoteException {
		call(13, data(newSpeed));
	}

	public float getSpeed() throws RemoteException {
		return callFloat(14);
	}

	public void setPitch(float newPitch) throws RemoteException {
		call(15, data(newPitch));
	}

	public float getPitch() throws RemoteException {
		return callFloat(16);
	}

	public void setStartMarker(int pos) throws RemoteException {
		call(17, data(pos));
	}

	public int getStartMarker() throws RemoteException {
		return callInt(18, data());
	}

	public void setStopMarker(int pos) throws RemoteException {
		call(19, data(pos));
	}

	public int getStopMarker() throws RemoteException {
		return callInt(20, data());
	}

	public void seekTo(int value) throws RemoteException {
		call(21, data(value));
	}

	public int getPosition() throws RemoteException {
		return callInt(22, data());
	}

	public void setRepeat(boolean enable) throws RemoteException {
		call(23, data(enable ? 1 : 0));
	}

	public boolean isRepeat() throws RemoteException {
		return callInt(24, data()) != 0;
	}

	public int getSampleRate() throws RemoteException {
		return callInt(25, data());
	}

	public int getFilePosition() throws RemoteException {
		return callInt(26, data());
	}

	public int getChannelCount() throws RemoteException {
		return callInt(27, data());
	}

	public int getDuration() throws RemoteException {
		return callInt(28, data());
	}

	/**
	 * createIntArray returns null when the reply holds a null array. The service's getWaveform
	 * returns null when it cannot open the song.
	 */
	public int[] getWaveform(int refresh) throws RemoteException {
		Parcel reply = transact(29, data(refresh));
		int[] result = reply.createIntArray();
		reply.recycle();
		return result;
	}

	/**
	 * isPlaying uses code 30, after getWaveform, rather than sitting next to the other playback
	 * calls.
	 */
	public boolean isPlaying() throws RemoteException {
		return callInt(30, data()) != 0;
	}

	/**
	 * A null callback is sent as a null binder instead of failing on asBinder.
	 */
	public void setCallback(AudioCallback callback) throws RemoteException {
		Parcel data = data();
		data.writeStrongBinder(callback != null ? callback.asBinder() : null);
		call(31, data);
	}
}
