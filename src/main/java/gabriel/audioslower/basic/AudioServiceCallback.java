package gabriel.audioslower.basic;

class AudioServiceCallback implements PlaybackListener{
	
	final AudioService service;
	
	AudioServiceCallback(AudioService service){
		this.service = service;
	}
	
	@Override
	public void onPlaybackStart() {}

	/**
	 * Stops the service's playback, then tells the notifier through its onPlaybackStopped method.
	 */
	@Override
	public void onPlaybackStop() {
		try{
			service.binder.stopPlayback();
			if(service.notifier != null) {
				service.notifier.onPlaybackStopped();
			}
		} catch(Exception ex) {
			/* ignore */
		}
	}

	@Override
	public void onPlaybackError() {
		try{
			// Stops first, then moves on to the next track on a separate thread.
			onPlaybackStop();
			(new NextTrackThread(this)).start();
		} catch(Exception ex) { /* ignore */
		}
	}
	
}
