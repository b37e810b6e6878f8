/*
 * Forwards each AudioCallback method to another process as a binder transaction that carries only
 * the interface token and no arguments. The remote stub then runs the handler that matches the
 * code.
 */
package gabriel.audioslower.basic;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of AudioServiceCallbackStub: each call goes over transact with the code the stub
 * dispatches on.
 */
class AudioServiceCallbackProxy implements AudioCallback {

	private final IBinder remote;

	AudioServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * The call blocks until the remote handler returns, because flags are 0 and not one-way, and
	 * readException rethrows any exception that handler wrote back. The finally recycles both
	 * parcels, even when transact or readException throws.
	 */
	private void call(int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("gabriel.audioslower.basic.IAudioServiceCallback");
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void onPlaybackStopped() throws RemoteException {
		call(1);
	}

	public void onStateChanged() throws RemoteException {
		call(2);
	}

	public void onSongChange() throws RemoteException {
		call(3);
	}

	public void onTrackChanged() throws RemoteException {
		call(4);
	}

	public void onPlaybackPaused() throws RemoteException {
		call(5);
	}

	public void onLoadFinished() throws RemoteException {
		call(6);
	}
}
