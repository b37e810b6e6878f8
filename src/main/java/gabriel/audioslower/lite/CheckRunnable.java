package gabriel.audioslower.lite;

/**
 * Checks the pause toggle when posted from AudioServiceCallback.
 */
class CheckRunnable implements Runnable {
	
	final AudioServiceCallback owner;
	
	CheckRunnable(AudioServiceCallback owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.activity.pauseToggle.setChecked(true);
	}
	
}
