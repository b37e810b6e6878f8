package gabriel.audioslower.basic;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls the service makes back to the main screen; AudioServiceCallbackStub dispatches them by
 * the codes 1 to 6 in this order.
 */
public interface AudioCallback extends IInterface {
	/**
	 * The proxy sends codes 1 to 6 in this declaration order, so a new or moved call needs its
	 * code changed in the proxy and the stub together.
	 */
	void onPlaybackStopped () throws RemoteException;
	void onStateChanged () throws RemoteException;
	void onSongChange () throws RemoteException;
	void onTrackChanged () throws RemoteException;
	void onPlaybackPaused () throws RemoteException;
	void onLoadFinished () throws RemoteException;
}
