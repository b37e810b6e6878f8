/*
 * Server side of the audio service's binder interface. onTransact maps each transaction code to
 * one RemoteAudioService method: it checks the interface token, reads arguments from the data
 * parcel in the order the caller wrote them, calls the method, then writes a no-exception header
 * followed by any result. asInterface gives callers a RemoteAudioService: the local object when
 * the binder lives in the same process, otherwise an AudioServiceProxy wrapping it. Subclasses
 * supply the real playback methods.
 */
package gabriel.audioslower.basic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for the remote audio service interface.
 *
 */
public abstract class AudioServiceStub extends Binder implements RemoteAudioService {
    
	/**
	 * Make binding calls to execute in this process instead of the remote's process.
	 */
    public AudioServiceStub() {
        // Registering under this descriptor is what lets queryLocalInterface in asInterface return
        // this object to callers in the same process.
        attachInterface(this, "gabriel.audioslower.basic.IAudioService");
    }
    
    /**
     * Get an instance of the interface from an Android Binder instance.
     * @param binder Binder instance
     * @return Interface instance
     */
	public static RemoteAudioService asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy, so callers must handle a missing service.
        if (binder == null) {
			return null;
		}
        IInterface iface = binder.queryLocalInterface("gabriel.audioslower.basic.IAudioService");
        // When the caller shares this process, the object itself is returned and calls skip
        // parceling entirely.
        if (iface != null && (iface instanceof RemoteAudioService)) {
			return (RemoteAudioService) iface;
		}
        // For a binder from another process, every call goes through the proxy, which must write
        // arguments in the order onTransact reads them.
        return new AudioServiceProxy(binder);
    }
    
    public IBinder asBinder() {
        return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes are fixed numbers shared with the proxy; changing a number on one side only sends
        // calls to the wrong method.
        switch (code) {
            case 1: {
				// enforceInterface throws a SecurityException when the token the caller wrote does
				// not match this descriptor.
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				this.startPlayback();
				// The no-exception header is written before any result, because the caller reads
				// that header first.
				reply.writeNoException();
				return true;
			}
            case 2: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				this.stopPlayback();
				reply.writeNoException();
				return true;
			}
            case 3: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				String result = this.getArtist();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
            case 4: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				String result = this.getTitle();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
            case 5: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				boolean result = this.isLooping();
				reply.writeNoException();
				// Booleans travel as ints, 1 for true and 0 for false; the reading side, as in
				// case 6, treats any nonzero int as true.
				reply.writeInt(((result)?(1):(0)));
				return true;
			}
            case 6: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				boolean _arg0;
				// For example, a caller writing 2 still gets setPaused(true).
				_arg0 = 0 != data.readInt();
				this.setPaused(_arg0);
				reply.writeNoException();
				return true;
			}
            case 7: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				boolean result = this.isPaused();
				reply.writeNoException();
				reply.writeInt(((result)?(1):(0)));
				return true;
			}
            case 8: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				String[] _arg0;
				// The string array is read before the int because the caller writes them in that
				// order.
				_arg0 = data.createStringArray();
				int _arg1;
				_arg1  		= data.readInt();
				boolean result 	= this.loadPlaylist(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(((result)?(1):(0)));
				return true;
			}
            case 9: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int _arg0;
				_arg0 = data.readInt();
				boolean result = this.loadSong(_arg0);
				reply.writeNoException();
				reply.writeInt(((result)?(1):(0)));
				return true;
			}
            case 10: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getSongCount();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 11: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getCurrentIndex();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 12: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int _arg0;
				_arg0 = data.readInt();
				String result = this.getSongName(_arg0);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
            case 13: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				float _arg0;
				_arg0 = data.readFloat();
				this.setSpeed(_arg0);
				reply.writeNoException();
				return true;
			}
            case 14: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				float result = this.getSpeed();
				reply.writeNoException();
				reply.writeFloat(result);
				return true;
			}
            case 15: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				float _arg0;
				_arg0 = data.readFloat();
				this.setPitch(_arg0);
				reply.writeNoException();
				return true;
			}
            case 16: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				float result = this.getPitch();
				reply.writeNoException();
				reply.writeFloat(result);
				return true;
			}
            case 17: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int _arg0;
				_arg0 = data.readInt();
				this.setStartMarker(_arg0);
				reply.writeNoException();
				return true;
			}
            case 18: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getStartMarker();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 19: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int _arg0;
				_arg0 = data.readInt();
				this.setStopMarker(_arg0);
				reply.writeNoException();
				return true;
			}
            case 20: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getStopMarker();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 21: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int _arg0;
				_arg0 = data.readInt();
				// The position arrives as an int here, although AudioDecoder.seekTo takes a long.
				this.seekTo(_arg0);
				reply.writeNoException();
				return true;
			}
            case 22: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getPosition();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 23: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				boolean _arg0;
				_arg0 = 0 != data.readInt();
				this.setRepeat(_arg0);
				reply.writeNoException();
				return true;
			}
            case 24: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				boolean result = this.isRepeat();
				reply.writeNoException();
				reply.writeInt(((result)?(1):(0)));
				return true;
			}
            case 25: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getSampleRate();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 26: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getFilePosition();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 27: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getChannelCount();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 28: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				int result = this.getDuration();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
            case 29: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				
				// The caller sends the wanted array length. The returned array is written whole,
				// and writeIntArray writes a length of -1 for a null array.
				int arraySize 	= data.readInt();
				int[] result 	= this.getWaveform(arraySize);
				
				reply.writeNoException();
				reply.writeIntArray(result);
				
				return true;
			}
            case 30: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				boolean result = this.isPlaying();
				reply.writeNoException();
				reply.writeInt(((result)?(1):(0)));
				return true;
			}
            case 31: {
				data.enforceInterface("gabriel.audioslower.basic.IAudioService");
				// convert the incoming binder into a callback object
				this.setCallback(AudioServiceCallbackStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
            // The framework's interface query only gets the descriptor back, with no token check.
            case INTERFACE_TRANSACTION:{
                reply.writeString("gabriel.audioslower.basic.IAudioService");
                return true;
            }
        }
        // Unknown codes go to Binder's default handling, which returns false for codes it does not
        // recognize.
        return super.onTransact(code, data, reply, flags);
    }
}
