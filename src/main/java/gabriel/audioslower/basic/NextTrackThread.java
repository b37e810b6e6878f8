package gabriel.audioslower.basic;

/**
 * Advances to the next track after a short delay, restarting playback if the load succeeds.
 */
class NextTrackThread extends Thread {
	
	final AudioServiceCallback owner;
	
	NextTrackThread(AudioServiceCallback owner){
		this.owner = owner;
	}
	
	@Override
    public void run(){
		try {
			// Waits 400 ms before loading the next song.
			Thread.sleep(400);
			// loadSong's result decides whether playback restarts; on false the notifier is not
			// told.
			if(owner.service.binder.loadSong(owner.service.binder.getCurrentIndex() + 1)) { // load and play the next track
				owner.service.binder.startPlayback();
				if(owner.service.notifier != null) {
					owner.service.notifier.onTrackChanged(); // the screen redraws for the new track
				}
			}
		} catch(Exception ex) { /* ignore */ }
	}
}
