package gabriel.audioslower.lite;

/**
 * Posted from AudioServiceCallback to cancel the activity's tasks.
 */
class UpdateRunnable implements Runnable {
	
	final AudioServiceCallback owner;
	
	UpdateRunnable(AudioServiceCallback owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.activity.cancelTasks();
	}
	
}
