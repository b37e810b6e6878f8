/*
 * Receives callback transactions over Binder and hands each one to the matching AudioCallback
 * method, which a concrete subclass implements. The constructor registers this object under the
 * interface descriptor string. As a result, asInterface given a binder in the same process returns
 * this object itself, and for any other binder it returns an AudioServiceCallbackProxy. onTransact
 * maps codes 1 to 6 to the six notification methods, checks the descriptor in each parcel first,
 * and replies with only a no-exception marker.
 */
package gabriel.audioslower.basic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for the audio service callback interface.
 * Used to call back the UI main activity if changes in the service occur.
 */
public abstract class AudioServiceCallbackStub extends Binder implements AudioCallback {

	public AudioServiceCallbackStub() {
		// The descriptor must equal the string used in asInterface and onTransact, or local
		// lookups fail and callers get a proxy instead.
		this.attachInterface(this, "gabriel.audioslower.basic.IAudioServiceCallback");
	}
	/**
	 * Cast an IBinder object into an IAudioServiceCallback interface,
	 * generating a proxy if needed.
	 */
	public static AudioCallback asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy, so callers must check the result.
		if (obj == null) {
			return null;
		}
		IInterface iin = (IInterface) obj.queryLocalInterface("gabriel.audioslower.basic.IAudioServiceCallback");
		if (iin != null && iin instanceof AudioCallback) {
			return (AudioCallback) iin;
		}
		return new AudioServiceCallbackProxy(obj);
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("gabriel.audioslower.basic.IAudioServiceCallback");
				return true;
			}
			case 1: {
				// enforceInterface throws SecurityException when the parcel carries a different
				// descriptor, so the callback does not run.
				data.enforceInterface("gabriel.audioslower.basic.IAudioServiceCallback");
				this.onPlaybackStopped();
				reply.writeNoException();
				return true;
			}
			case 2: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioServiceCallback");
				this.onStateChanged();
				reply.writeNoException();
				return true;
			}
			case 3: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioServiceCallback");
				this.onSongChange();
				reply.writeNoException();
				return true;
			}
			case 4: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioServiceCallback");
				this.onTrackChanged();
				reply.writeNoException();
				return true;
			}
			case 5: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioServiceCallback");
				this.onPlaybackPaused();
				reply.writeNoException();
				return true;
			}
			case 6: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioServiceCallback");
				this.onLoadFinished();
				reply.writeNoException();
				return true;
			}
		}
		// Any code besides INTERFACE_TRANSACTION and 1 to 6 falls through to Binder's default
		// handling.
		return super.onTransact(code, data, reply, flags);
	}
}
