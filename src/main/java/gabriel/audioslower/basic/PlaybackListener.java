/*
 * Callbacks a listener receives when playback stops, starts or fails.
 */
package gabriel.audioslower.basic;

public interface PlaybackListener {
	public void onPlaybackStop();
	public void onPlaybackStart();
	public void onPlaybackError();
}
