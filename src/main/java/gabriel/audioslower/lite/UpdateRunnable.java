package gabriel.audioslower.lite;

/**
 * Posted from PlaybackCallback to cancel the activity's tasks.
 */
class UpdateRunnable implements Runnable {
	
	final PlaybackCallback owner;
	
	UpdateRunnable(PlaybackCallback owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.activity.cancelTasks();
	}
	
}
