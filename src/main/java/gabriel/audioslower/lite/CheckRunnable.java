package gabriel.audioslower.lite;

/**
 * Checks the pause toggle when posted from PlaybackCallback.
 */
class CheckRunnable implements Runnable {
	
	final PlaybackCallback owner;
	
	CheckRunnable(PlaybackCallback owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.activity.pauseToggle.setChecked(true);
	}
	
}
