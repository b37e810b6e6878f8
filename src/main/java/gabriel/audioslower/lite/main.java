package gabriel.audioslower.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.InputStream;

import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import gabriel.audioslower.basic.AudioCallback;
import gabriel.audioslower.basic.AudioService;
import gabriel.audioslower.basic.AudioSourceWaveformView;
import gabriel.audioslower.basic.RemoteAudioService;
import gabriel.audioslower.basic.SelectAudioTabActivity;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Main player screen. It binds to AudioService, mirrors its state in the views, and edits the
 * start marker, stop marker and speed through picker views. All times shown here are integer
 * milliseconds.
 */
public class main extends Activity {


	/* **************** SERVICES **************** */
	// audio service
	volatile RemoteAudioService audioService = null;
	// service connection
	private ServiceConnection serviceConnection = new AudioServiceConnection(this);
	// intent for service
	private Intent serviceIntent = null;
	
	// asynctasks
	PositionMarkerTask positionTask = null;
	/**
	 * Kept so that cancelTasks() can stop it. It is recreated by loadAudioInfo() and by
	 * onResume().
	 */
	private AsyncTask markerTask = null;
	
	
	
	/* **************** GUI **************** */
	float density;
	
	// views
	AudioSourceWaveformView waveformView;
	TextView loadingText;
	private TextView artistText, titleText, lengthText;
	private ImageView coverImage;
	ImageView startMarkerImage, endMarkerImage, searchMarkerImage;
	private ImageView lastImage, nextImage;
	Button speedButton;
	private Button startMarkerButton, stopMarkerButton;
	ToggleButton playToggle, pauseToggle, repeatToggle;
	private RelativeLayout audioDataLayout;
	ImageView bannerOfflineImage;
	
	/**
	 * Intrinsic drawable widths are read once in bindViews(). Half of each width is subtracted
	 * from the left margin so that the marker image is centred on its time position.
	 */
	private int startMarkerWidth, endMarkerWidth, searchMarkerWidth;
	
	// extremeMode
	boolean extremeMode = false;
	
	// searchMode - to mark move
	volatile boolean searchMode = false;
	
	// ad view
	MobclixMMABannerXLAdView bannerAdView;
	
	

	/* **************** instance members *************/
	private volatile boolean keepServiceRunning = false;
	
	
	/**
	 * The title bar is hidden before setContentView(), because a window feature has to be
	 * requested before any content is set.
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// hide the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// associate layout
		setContentView(R.layout.main);
		
		// bind all info and listeners to be used
		bindViews();
		
		// create service intent
		serviceIntent = new Intent(AudioService.class.getName());
		
		// Sets density used to scale the cover image
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;		

	} // end onCreate
    


	@Override
	public void onStart () {
		super.onStart();
		// Start and bind to AudioService that runs out of our activity
		startService(serviceIntent);
		// startService() comes before bindService(), so the service keeps running after
		// unbindService(). Only an explicit stopService() in releaseService() ends it.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	
	@Override
	public void onResume () {
		super.onResume();
		try {
			// restart marker task if playing
			if (audioService!=null) {
				// The marker task restarts only while audio plays and no position task is running;
				// the marker task starts a new position task itself.
				if (audioService.isPlaying() && positionTask == null) {
					markerTask = new MarkerTask(this).execute();
				}
			}
		} catch (RemoteException rE) {}
	}
	
	
	
	@Override
	public void onPause () {
		super.onPause();
		// A finishing activity releases the service here. Otherwise only the position task is
		// cancelled and the binding stays.
		if (this.isFinishing()) {
			releaseService();
		} else {
			// cancel positionTask if still running
			if (positionTask != null) {
				positionTask.cancel(true);
				positionTask = null;
			}
		}
	}
	
	
	@Override
	public void onDestroy () {
		releaseService();
		super.onDestroy();
	}
	
	
	/**
	 * The callback is cleared before unbinding, so the service holds no reference to this activity
	 * afterwards. keepServiceRunning is set only by onRetainNonConfigurationInstance(). In that
	 * case the service is unbound but not stopped, so playback goes on across an orientation
	 * change. A RemoteException from clearing the callback is swallowed; the service is unbound
	 * (and stopped) all the same.
	 */
	private void releaseService () {
        try {
        	cancelTasks();
            if (audioService!=null) {
            	try {
            		// Remove the listener
            		audioService.setCallback(null);
            	} finally {
            		// Unbind the service
            		if (keepServiceRunning) {
            			unbindService(serviceConnection);
            		} else {
            			// stop service as well
            			unbindService(serviceConnection);
            			stopService(serviceIntent);
            		}
            		audioService = null;
            	}
            }
        } catch (RemoteException ignore) {}
	}
	
	
	
	
	
	/**
	 * listeners
	 */
	
	private View.OnClickListener nextClickListener = new NextClickListener(this);
	
	private View.OnLongClickListener nextLongClickListener = new NextLongClickListener(this);	
	
	private View.OnClickListener lastClickListener = new LastClickListener(this);

	private View.OnLongClickListener lastLongClickListener = new LastLongClickListener(this);	
	
	private View.OnClickListener speedClickListener = new SpeedClickListener(this);
	
	private View.OnLongClickListener speedLongClickListener = new SpeedLongClickListener(this);
	
	private View.OnClickListener startMarkerClickListener = new StartMarkerClickListener(this);

	private View.OnLongClickListener startMarkerLongClickListener = new StartMarkerLongClickListener(this);
	
	private View.OnClickListener stopMarkerClickListener = new StopMarkerClickListener(this);
	
	private View.OnLongClickListener stopMarkerLongClickListener = new StopMarkerLongClickListener(this);
	
	private View.OnClickListener playClickListener = new PlayClickListener(this);
	
	private View.OnClickListener pauseClickListener = new PauseClickListener(this);
	
	private View.OnClickListener repeatClickListener = new RepeatClickListener(this);
	
	private View.OnClickListener audioDataClickListener = new AudioDataClickListener(this);
	
	
	View.OnTouchListener startMarkerTouchListener = new StartMarkerTouchListener(this);
	
	
	View.OnTouchListener endMarkerTouchListener = new EndMarkerTouchListener(this);
	
	
	View.OnTouchListener searchMarkerTouchListener = new SearchMarkerTouchListener(this);
	
	
	private AudioCallback serviceCallback = new AudioServiceCallback(this);

	
	/* *******************************************************************
	 * other methods
	 * **********************************************************************/
	
	/**
	 * bind layout to variables
	 */
	private void bindViews () {
		// finds views from layout layout.main
		waveformView = (AudioSourceWaveformView) findViewById(R.id.waveformView);
		coverImage = (ImageView) findViewById(R.id.ivCover);
		startMarkerImage = (ImageView) findViewById(R.id.ivStartMarker);
		// The marker images get their touch listeners here. Those listener fields are initialised
		// as field initialisers, so they already exist when onCreate() calls this method.
		startMarkerImage.setImageResource(R.drawable.startmarker);
		startMarkerImage.setOnTouchListener(main.this.startMarkerTouchListener);
		endMarkerImage = (ImageView) findViewById(R.id.ivEndMarker);
		endMarkerImage.setImageResource(R.drawable.endmarker);
		endMarkerImage.setOnTouchListener(main.this.endMarkerTouchListener);
		searchMarkerImage = (ImageView) findViewById(R.id.ivSearchMarker);
		searchMarkerImage.setImageResource(R.drawable.positionmarker);
		searchMarkerImage.setOnTouchListener(main.this.searchMarkerTouchListener);
		startMarkerWidth = getResources().getDrawable(R.drawable.startmarker).getIntrinsicWidth();
		endMarkerWidth = getResources().getDrawable(R.drawable.endmarker).getIntrinsicWidth();
		searchMarkerWidth = getResources().getDrawable(R.drawable.positionmarker).getIntrinsicWidth();
		loadingText = (TextView) findViewById(R.id.tvLoading);
		artistText = (TextView) findViewById(R.id.tvArtist);
		titleText = (TextView) findViewById(R.id.tvTitle);
		lengthText = (TextView) findViewById(R.id.tvLength);
		speedButton = (Button) findViewById(R.id.btSpeed);
		speedButton.setOnClickListener(main.this.speedClickListener);
		speedButton.setOnLongClickListener(main.this.speedLongClickListener);
		startMarkerButton = (Button) findViewById(R.id.btStartMarker);
		startMarkerButton.setOnClickListener(main.this.startMarkerClickListener);
		startMarkerButton.setOnLongClickListener(main.this.startMarkerLongClickListener);
		stopMarkerButton = (Button) findViewById(R.id.btStopMarker);
		stopMarkerButton.setOnClickListener(main.this.stopMarkerClickListener);
		stopMarkerButton.setOnLongClickListener(main.this.stopMarkerLongClickListener);
		playToggle = (ToggleButton) findViewById(R.id.tbPlay);
		playToggle.setOnClickListener(main.this.playClickListener);
		pauseToggle = (ToggleButton) findViewById(R.id.tbPause);
		pauseToggle.setOnClickListener(main.this.pauseClickListener);
		// Pause starts out disabled. loadAudioInfo() enables it only while audio is playing.
		pauseToggle.setEnabled(false);
		repeatToggle = (ToggleButton) findViewById(R.id.tbRepeat);
		repeatToggle.setOnClickListener(main.this.repeatClickListener);
		bannerOfflineImage = (ImageView) findViewById(R.id.ivBannerOffline);
		bannerOfflineImage.setImageResource(R.drawable.bannerasc);
		lastImage = (ImageView) findViewById(R.id.ivLast);
		lastImage.setImageResource(R.drawable.last);
		lastImage.setOnClickListener(main.this.lastClickListener);
		lastImage.setOnLongClickListener(main.this.lastLongClickListener);
		nextImage = (ImageView) findViewById(R.id.ivNext);
		nextImage.setImageResource(R.drawable.next);
		nextImage.setOnClickListener(main.this.nextClickListener);
		nextImage.setOnLongClickListener(main.this.nextLongClickListener);
		audioDataLayout = (RelativeLayout) findViewById(R.id.rlAudioData);
		audioDataLayout.setOnClickListener(main.this.audioDataClickListener);

		// ad view
		bannerAdView = (MobclixMMABannerXLAdView)findViewById(R.id.banner_adview);
		bannerAdView.addMobclixAdViewListener(adListener);
	}
	
	
	
	/* ****************************************************************
	 * interaction with remote service 
	 * ***************************************************************/
	/**
	 * called after file load
	 * @throws RemoteException 
	 */
	final void loadAudioInfo () throws RemoteException {
		// Rebuilds every view from the service's current state. It cancels the running tasks first
		// and starts a new marker task at the end, so at most one marker task runs at a time.
		// Requires a bound audioService.
		double displayedSpeed;
		
		cancelTasks();
		
		String path = audioService.getSongName(audioService.getCurrentIndex());
		// A path without "/" is treated as a media-store key of the form "id|albumId". Anything
		// else is a file path, and its file name is shown as the title.
		if (!path.contains("/")) {
			Cursor cursor = queryAudioCursor(audioService.getSongName(
					audioService.getCurrentIndex()));
			try {
				artistText.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
				titleText.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
			    Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
			    InputStream in = getContentResolver().openInputStream(
			    		ContentUris.withAppendedId(artworkUri, cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // The cover is scaled to an 80 dp square; at density 1.5 that is 120 by 120
                // pixels. In landscape its visibility is left as it was.
                if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					coverImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int)(80*density), (int)(80*density), false));
					coverImage.setVisibility(View.VISIBLE);
                }
			} catch (Exception e) {
				coverImage.setVisibility(View.GONE);
			}
			cursor.close();
		} else {
			artistText.setText("?");
			titleText.setText(path.substring(path.lastIndexOf("/")+1));
			coverImage.setVisibility(ImageView.GONE);
		}
		
		// enable/disable last and next image
		if (audioService.getCurrentIndex() > 0) {
			lastImage.setVisibility(View.VISIBLE);
		} else {
			lastImage.setVisibility(View.INVISIBLE);
		}
		// Next is shown only if at least one entry follows. For example, index 2 of size 3 hides
		// it.
		if (audioService.getCurrentIndex() +1 < audioService.getSongCount()) {
			nextImage.setVisibility(View.VISIBLE);
		} else {
			nextImage.setVisibility(View.INVISIBLE);
		}
		
		// The index is zero-based and shown one-based. Index 0 of 5 reads "(1/5)".
		lengthText.setText(this.getString(R.string.TextLength) + ": " + formatTime(audioService.getDuration()) +
                "  (" + (audioService.getCurrentIndex()+1) + "/" +
			    audioService.getSongCount() + ")");
		// Maps speed value to displayed percentage
		float speed = audioService.getSpeed();
		// Speed 0 shows a text label rather than a number. Up to 100, the display is 100 + speed,
		// so -50 becomes 50.00% and 50 becomes 150.00%. Above 100, each step counts double: 150
		// becomes 200 + 50*2 = 300.00%.
		if (speed == 0) {
			speedButton.setText(getString(R.string.VbtSpeed));
		} else if (speed <= 100){
			displayedSpeed = 100.0 + speed;
		    speedButton.setText(String.format("%.2f", displayedSpeed) + "%");
		} else {
			displayedSpeed = 200.0 + (speed-100)*2;
		    speedButton.setText(String.format("%.2f", displayedSpeed) + "%");
		}
		startMarkerButton.setText(formatTime(audioService.getStartMarker()));
		stopMarkerButton.setText(formatTime(audioService.getStopMarker()));
		
		if (audioService.isPlaying()) {
			playToggle.setChecked(true);
			playToggle.setKeepScreenOn(true);
			pauseToggle.setEnabled(true);
			pauseToggle.setChecked(audioService.isPaused());
		} else {
			playToggle.setChecked(false);
			playToggle.setKeepScreenOn(false);
			pauseToggle.setEnabled(false);
			pauseToggle.setChecked(false);
		}
		repeatToggle.setChecked(audioService.isRepeat());
		
		// register callback and start marker task
		audioService.setCallback(serviceCallback);
		markerTask = new MarkerTask(this).execute();
	}
	
	
	
	
	
	/*################## marker related functions #########################*/
	/**
	 * shows start marker picker 
	 */
	void showStartMarkerPicker (View v) throws RemoteException {
		// The picker view must contain the wvHH, wvMM, wvSS and wvMS wheels, plus btReset and
		// tvTitle.
		WheelView hours = (WheelView) v.findViewById(R.id.wvHH);
		WheelView minutes = (WheelView) v.findViewById(R.id.wvMM);
		WheelView seconds = (WheelView) v.findViewById(R.id.wvSS);
		WheelView tenths = (WheelView) v.findViewById(R.id.wvMS);
		
		Button resetButton = (Button)v.findViewById(R.id.btReset);
		TextView pickerTitle = (TextView) v.findViewById(R.id.tvTitle);
		pickerTitle.setText(getString(R.string.TextStartMarkerPos));
		resetButton.setText(getString(R.string.TextbtResetStart));
		resetButton.setOnClickListener(new ResetStartMarkerListener(this, hours, minutes, seconds,
				tenths));



		/* ******************************************************************
         * set limits for wheels
         * ******************************************************************/
		// maximum start is stop marker minus 1000, or 0 if that is negative
		int maxStart =  (audioService.getStopMarker() - 1000 >= 0) ? audioService.getStopMarker() - 1000 : 0;
		
		// get maximum values for start time
		int maxHH = maxStart / 3600000;
		maxStart = maxStart % 3600000;
		int maxMM = maxStart / 60000;
		maxStart = maxStart % 60000;
		int maxSS= maxStart / 1000;
		maxStart = maxStart % 1000;
		// The lowest wheel counts tenths of a second (0..9, shown as "%d00"), so the remaining
		// milliseconds below 100 are dropped. 124,400 splits into 0 h, 2 min, 4 s and 4 tenths.
		int maxMS = maxStart / 100;
		
		// get current values
		int hh = (audioService.getStartMarker()) / 3600000;
		int mm = ((audioService.getStartMarker()) % 3600000) / 60000;
		int ss = (((audioService.getStartMarker()) % 3600000) % 60000) / 1000;
		int ms = ((((audioService.getStartMarker()) % 3600000) % 60000) % 1000) / 100;
		
		// create listeners to adjust values
		StartMillisListener millisListener = new StartMillisListener(this, hours, 
				minutes, seconds, tenths);
		tenths.addChangingListener(millisListener);
		
		StartSecondsListener secondsListener = new StartSecondsListener(this, hours, 
				maxHH, minutes, maxMM, 
				maxSS, tenths, maxMS, millisListener);
		seconds.addChangingListener(secondsListener);
		
		StartMinutesListener minutesListener = new StartMinutesListener(this, hours, maxHH, maxMM, 
				seconds, maxSS, secondsListener);
		minutes.addChangingListener(minutesListener);
		
		
		OnWheelChangedListener hoursListener = new StartHoursListener(this, maxHH, minutes, maxMM, minutesListener);
		
		hours.addChangingListener(hoursListener );
		
		// adding min/max values
		NumericWheelAdapter hoursAdapter =  new NumericWheelAdapter(this.getApplicationContext(), 0, maxHH); 
		hours.setViewAdapter(hoursAdapter);
		NumericWheelAdapter minAdapter =  new NumericWheelAdapter(this.getApplicationContext(), 0, 59);
		minutes.setViewAdapter(minAdapter);
		NumericWheelAdapter secAdapter =  new NumericWheelAdapter(this.getApplicationContext(), 0, 59);
		seconds.setViewAdapter(secAdapter);
		NumericWheelAdapter tenthsAdapter = new NumericWheelAdapter(this.getApplicationContext(), 0, 9, "%d00");
		tenths.setViewAdapter(tenthsAdapter);
		
		// setting current values
		hours.setCurrentItem(hh);
		minutes.setCurrentItem(mm);
		seconds.setCurrentItem(ss);
		tenths.setCurrentItem(ms);
		
		// calling onChange to position markers
		hoursListener.onChanged(null, 0, hh);
	} // end start marker picker
	
	
	
	/**
	 * shows stop marker picker
	 * @throws RemoteException 
	 */
	void showStopMarkerPicker (View v) throws RemoteException {
		WheelView hours = (WheelView) v.findViewById(R.id.wvHH);
		WheelView minutes = (WheelView) v.findViewById(R.id.wvMM);
		WheelView seconds = (WheelView) v.findViewById(R.id.wvSS);
		WheelView tenths = (WheelView) v.findViewById(R.id.wvMS);
		TextView pickerTitle = (TextView) v.findViewById(R.id.tvTitle);
		Button resetButton = (Button)v.findViewById(R.id.btReset);
		pickerTitle.setText(getString(R.string.TextStopMarkerPos));

		/* ******************************************************************
		 * set limits for wheels
		 * ******************************************************************/
		// get maximum values for stop time
		int maxStop= audioService.getDuration();
		int maxHH = maxStop / 3600000;
		maxStop = maxStop % 3600000;
		int maxMM = maxStop / 60000;
		maxStop = maxStop % 60000;
		int maxSS= maxStop / 1000;
		maxStop = maxStop % 1000;
		int maxMS = maxStop / 100;
		
		// Adds 50 ms before the split, which rounds to the nearest 100 ms and carries into the
		// seconds and minutes, but never past the song's end. A stop of 61,960 shows 1 min, 2 s
		// and 0 tenths instead of 1 min, 1 s and 9 tenths, unless the song ends before 62 s.
		int rounding = 50;
		int roundedStop = Math.min(audioService.getStopMarker() + rounding, audioService.getDuration());
		
		// get current values
		int hh = (roundedStop) / 3600000;
		int mm = ((roundedStop) % 3600000) / 60000;
		int ss = (((roundedStop) % 3600000) % 60000) / 1000;
		int ms = ((((roundedStop) % 3600000) % 60000)
						% 1000) / 100;
		
		// get minimum values for stop time - minimum stop is start marker plus one sec, at most the stop marker
		int minStop =   (audioService.getStartMarker() + 1000 <= audioService.getStopMarker()) ? 
				audioService.getStartMarker() + 1000 : audioService.getStopMarker();
		int minHH = minStop / 3600000;
		minStop = minStop % 3600000;
		int minMM = minStop / 60000;
		minStop = minStop % 60000;
		int minSS= minStop / 1000;
		minStop = minStop % 1000;
		int minMS = minStop / 100;
	
		// create listeners to adjust all wheels up to miliseconds
		StopMillisListener millisListener = new StopMillisListener(this, hours, 
				minutes, seconds, tenths);
		tenths.addChangingListener(millisListener);
		
		StopSecondsListener secondsListener = new  StopSecondsListener(this, tenths, 
				hours, minutes, seconds, minMS, 
				maxMS, millisListener);
		seconds.addChangingListener(secondsListener);
		
		StopMinutesListener minutesListener = new StopMinutesListener(this, seconds, hours, minutes, 
				minSS, maxSS, secondsListener);
		minutes.addChangingListener(minutesListener);
		
		OnWheelChangedListener hoursListener = new StopHoursListener(this, minutes, hours, minMM, maxMM, minutesListener);
		
		hours.addChangingListener(hoursListener );
		
		// adding min/max values
		NumericWheelAdapter hoursAdapter =  new NumericWheelAdapter(this.getApplicationContext(), 0, maxHH); 
		hours.setViewAdapter(hoursAdapter);
		NumericWheelAdapter minAdapter =  new NumericWheelAdapter(this.getApplicationContext(), 0, 59);
		minutes.setViewAdapter(minAdapter);
		NumericWheelAdapter secAdapter =  new NumericWheelAdapter(this.getApplicationContext(), 0, 59);
		seconds.setViewAdapter(secAdapter);
		NumericWheelAdapter tenthsAdapter = new NumericWheelAdapter(this.getApplicationContext(), 0, 9, "%d00");
		tenths.setViewAdapter(tenthsAdapter);
		
		// setting current values
		hours.setCurrentItem(hh);
		minutes.setCurrentItem(mm);
		seconds.setCurrentItem(ss);
		tenths.setCurrentItem(ms);
		
		// calling onChange to position markers
		hoursListener.onChanged(null, 0, hh);
			

		// The reset listener is attached after the wheels are configured, because it receives
		// hoursListener.
		resetButton.setText(getString(R.string.TextbtResetStop));
		resetButton.setOnClickListener(new ResetStopMarkerListener(this, hours, minutes, seconds,
				tenths, hoursListener));
		
		
	} // end stop picker
	

	
	
	
	/**
	 * shows speed picker
	 * @throws RemoteException 
	 */
	void showSpeedPicker (View v) throws RemoteException {
		TextView minSpeedText = (TextView) v.findViewById(R.id.tvMinSpeed);	
		TextView maxSpeedText = (TextView) v.findViewById(R.id.tvMaxSpeed);
		TextView manualSpeedText = (TextView) v.findViewById(R.id.tvSpeedManualVal);
		final SeekBar speedBar = (SeekBar) v.findViewById(R.id.sbSpeed);
		final CheckBox extremeCheck = (CheckBox) v.findViewById(R.id.cbExtreme);
		WheelView wvSpeed = (WheelView) v.findViewById(R.id.wvSpeed);
		Button resetSpeedButton = (Button) v.findViewById(R.id.btReset);
		
		// lines that resize some views according to display orientation
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			resetSpeedButton.setText(getString(R.string.VbtReset));
		}
		
		resetSpeedButton.setOnClickListener(new ResetSpeedListener(this, speedBar, wvSpeed));
	

		// check listener - switches between simple and extreme modes
		extremeCheck.setOnCheckedChangeListener(new ExtremeModeListener(this, speedBar, 
				minSpeedText, maxSpeedText, manualSpeedText, wvSpeed));
		
		
		// speed bar listener
		speedBar.setOnSeekBarChangeListener(new SpeedBarListener(this, 
				extremeCheck, wvSpeed, speedBar));
		
		
		// wheel listener - sets value in seekbar
		wvSpeed.addChangingListener(new SpeedWheelListener(this, speedBar));
		
		// prepare dialog texts -------------------------------------------------------
		extremeCheck.setText(getString(R.string.TextExtremeConfigurations) +
				"\n(25% " + getString(R.string.TextTo) + " +400%)");
		float speed = audioService.getSpeed();
		
		// Speeds above 100 or below -50 cannot be shown in simple mode, so extreme mode is forced
		// on. Once extremeMode is set, it stays on here until another part of the code clears it.
		if ((extremeMode) || (speed > 100) || (speed < -50)) {
			// sets views to extreme settings
			extremeMode = true;
			extremeCheck.setChecked(true);
			NumericWheelAdapter speedAdapter =  
				new NumericWheelAdapter(this.getApplicationContext(), -200, 200); 
			wvSpeed.setViewAdapter(speedAdapter);
		} else {
			// sets views to simple settings
			extremeMode = false;
			extremeCheck.setChecked(false);	
			NumericWheelAdapter speedAdapter =  
				new NumericWheelAdapter(this.getApplicationContext(), -100, 100); 
			wvSpeed.setViewAdapter(speedAdapter);
		}
		
		
		
		// setting current value --------------------------------------------------------
		if (speed >= 0) {
			speedBar.setProgress(speedBar.getMax()/2 + (int)(speed));
			wvSpeed.setCurrentItem((int)(speed) + speedBar.getMax()/2);
		} else if (speed >= -50){
			speedBar.setProgress(speedBar.getMax()/2 + (int)(speed*2));
			wvSpeed.setCurrentItem((int)(speed*2) + speedBar.getMax()/2);
		} else { // speed below -50
			speedBar.setProgress(speedBar.getMax()/2 - 100 + (int)((speed+50)* 4));
			wvSpeed.setCurrentItem((int)((speed+50)* 4) + (speedBar.getMax() /2 - 100));
		}
	} // end speed picker

	
	
	
	/*########################### helpers #################################*/
	
	
	/**
	 * method that formats time to display on screen
	 * @param time to be converted (in milliseconds)
	 * @return String containing formatted time in hh:mm:ss:ms
	 */
	final String formatTime(int time) {
		String millis = "" + (time % 1000);
		if (time % 1000 < 10) {
			millis = "00" + millis;
		} else if (time % 1000 < 100) {
			millis = "0" + millis;
		}
		String sec = "" + (time/1000 % 60);
		if (time/1000 % 60 < 10) {
			sec = "0" + sec;
		}
		String min = "" + (time/1000/60 % 60);
		if (time/1000/60 % 60 < 10) {
			min = "0" + min;
		}
		String hour = "" + time/1000/60/60;
		if (time/1000/60/60 < 10) {
			hour = "0" + hour;
		}
		
		return (hour  + ":" + min  + ":" + sec + ":" + millis);
	}

	
	
	
	/**
	 * Leaves search mode first and resets the marker image. Exceptions in that step are ignored,
	 * so the tasks below are always cancelled.
	 */
	final void cancelTasks () {
	    try {
			if (searchMode) {
				searchMode = false;
				waveformView.setSearchMarker(searchMode, audioService.getStopMarker());
				searchMarkerImage.setImageResource(R.drawable.positionmarker);
			}
	    } catch (Exception ignore) {}
		// cancel running tasks
		if (positionTask != null) {
			positionTask.cancel(true);
			positionTask = null;
		}
		if (markerTask != null) {
			markerTask.cancel(true);
		    markerTask = null;
		}
	}
	
	
	
	/**
	 * Applies the value only if it is 0 or more and at least 1000 ms before the stop marker. Any
	 * other value is silently ignored, and so is any exception.
	 */
	void setStartMarker (int newPositionMS) {
		try {
		    if (((audioService.getStopMarker() - newPositionMS) >= 1000) && (newPositionMS >= 0)) {
			// set start marker
				audioService.setStartMarker(newPositionMS);
			    startMarkerButton.setText(formatTime(newPositionMS));
			    waveformView.setParameters(newPositionMS, audioService.getStopMarker());
			    RelativeLayout.LayoutParams layoutParams = 
			    	(RelativeLayout.LayoutParams)startMarkerImage.getLayoutParams();
			    // Moves the marker image so its centre sits over the new position on the waveform.
			    layoutParams.setMargins
			    		(waveformView.sampleToX(newPositionMS)-startMarkerWidth/2, layoutParams.topMargin,
			    				layoutParams.rightMargin, layoutParams.bottomMargin);
			    startMarkerImage.setLayoutParams(layoutParams);
		    }
		} catch (Exception ignore) {}
	}
	
	
	
	
	/**
	 * called when manual selection of stop marker is done
	 * @param newPositionMS
	 */
	void setStopMarker (int newPositionMS) {
		// The value is accepted only from the start marker plus 1000 up to the track length, both
		// ends inclusive.
		try {
			if (((audioService.getStartMarker() + 1000) <= newPositionMS) &&
					(newPositionMS <= audioService.getDuration())) {
				// set end marker
				audioService.setStopMarker(newPositionMS);
			    stopMarkerButton.setText(formatTime(newPositionMS));
			    waveformView.setParameters(audioService.getStartMarker(), newPositionMS);
			    RelativeLayout.LayoutParams layoutParams = 
			    	(RelativeLayout.LayoutParams)endMarkerImage.getLayoutParams();
			    layoutParams.setMargins(waveformView.sampleToX(newPositionMS)-endMarkerWidth/2,
			    		layoutParams.topMargin,
			    		layoutParams.rightMargin, layoutParams.bottomMargin);
			    endMarkerImage.setLayoutParams(layoutParams);
		    }
		} catch (Exception ignore) {}
	}
	
	
	
	

	
	
	/**
	 * allows external changes in position indicator
	 * @param newPosition
	 */
	void setSearchMarker (int newPosition) {
		try {
			// Positions outside 0..length leave the marker image where it is.
			if ((newPosition >= 0) && (newPosition <= audioService.getDuration())) {
				RelativeLayout.LayoutParams layoutParams = 
				   (RelativeLayout.LayoutParams)searchMarkerImage.getLayoutParams();
				layoutParams.setMargins(waveformView.sampleToX(newPosition)-searchMarkerWidth/2,
						layoutParams.topMargin,
						layoutParams.rightMargin, layoutParams.bottomMargin);
				searchMarkerImage.setLayoutParams(layoutParams);
		    }
		} catch (Exception ignore) {}
}
	
	
	
	
	
	/**
	 * method called after options selection
	 */
	@Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Item ids 2 to 7 must match the ids given to menu.add() in onCreateOptionsMenu().
        if (item.getItemId() == 2) {
        	// Select audio file
			Intent openApplications = new Intent(this.getApplicationContext(), SelectAudioTabActivity.class);
			startActivityForResult(openApplications, 0);
		} else if (item.getItemId() == 3) {
			// Opens market to pro version download
			Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.audioslower.pro"));
			// A device without a market app throws on startActivity(). The user sees a toast
			// instead.
			try {
				this.startActivity(goMarket);
			} catch (Exception e) {
				showToast(this.getString(R.string.No_Market));
			}
		} else if (item.getItemId() == 4) {
			// about
			this.showDialog(0);
		} else if (item.getItemId() == 5) {
			// license
			this.showDialog(1);
		} else if (item.getItemId() == 6) {
			// open website
			Intent website = new Intent(Intent.ACTION_VIEW, Uri.parse("http://android.example"));
			startActivity(website);
		} else if (item.getItemId() == 7) {
			// e-mail
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			/* Fill it with Data */
			email.setType("message/rfc822");
			email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
			email.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.TextDeviceInformation) + " --------------------------\n" +
					"ASC version: " + getString(R.string.version) + "\n" +
					"device model: " + android.os.Build.MODEL + "\n" +
					"android revision: " + android.os.Build.VERSION.SDK + "\n" +
					" --------------------------\n\n");
			/* Send it off to the Activity-Chooser */
			startActivity(Intent.createChooser(email, this.getString(R.string.TextSelectEmailApplication)));
		} 
		
        // Every branch falls through to the superclass, so its return value is used for handled
        // items as well.
        return super.onOptionsItemSelected(item);
    }
	
	
	
	
	
	/**
	 * creates option menu
	 */
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		menu.add(Menu.NONE, 2, Menu.NONE, this.getString(R.string.MenuSelectAudioFile)).setIcon(R.drawable.music);
		menu.add(Menu.NONE, 3, Menu.NONE, "ASC Pro").setIcon(R.drawable.iconpro);		
		menu.add(Menu.NONE, 4, Menu.NONE, this.getString(R.string.MenuAbout)).setIcon(R.drawable.info);
		menu.add(Menu.NONE, 5, Menu.NONE, this.getString(R.string.MenuLicenses)).setIcon(R.drawable.license);
		menu.add(Menu.NONE, 6, Menu.NONE, this.getString(R.string.MenuHomePage)).setIcon(R.drawable.homepage);
		menu.add(Menu.NONE, 7, Menu.NONE, this.getString(R.string.MenuContact)).setIcon(R.drawable.mail);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	
	/**
	 * returns result of activities started for result
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Result code 10 means the selection activity returned a choice. If the service then
		// reports length 0, nothing is loaded and the activity finishes without loading the
		// display. Any other result finishes only when nothing is loaded. With no service bound,
		// the exception from the null reference finishes as well.
		if (resultCode == 10) {
			try {
				if (audioService != null) {
					if (audioService.getDuration() == 0) {
						finish();
					} else {
						loadAudioInfo();
					}
				}
			} catch (Exception ignore) {}
		} else {
			try {
				if (audioService.getDuration() == 0) {
					finish();
				}
			} catch (Exception e) {
				finish();
			}
		}
	}
	
	
	
	/**
	 * queries the media databases for an audio entry given as "id|albumId"
	 */
	Cursor queryAudioCursor (String idAndAlbum) {
		// The argument must contain "|". Without it, substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		String[] proj = {MediaStore.Audio.Media._ID,
							MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.ARTIST,
							MediaStore.Audio.Media.ALBUM_ID}; 
			
		// creates 'where' clause
		String id = idAndAlbum.substring(0, idAndAlbum.indexOf("|"));
		String album = idAndAlbum.substring(idAndAlbum.indexOf("|")+1);
		Cursor cursor = null;
		Uri baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// searches on external Media
		Cursor cursor1 = getContentResolver().query(baseUri, proj, " (" +
						MediaStore.Audio.Media._ID + " LIKE ? AND " + 
						MediaStore.Audio.Media.ALBUM_ID + " LIKE ?)", 
						new String[] {id, album},"");
			
		// searches on internal Media
		baseUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
		// The internal volume is searched too, and the two results are merged with external rows
		// first. The returned cursor is already on its first row, and the caller must close it.
		Cursor cursor2 = getContentResolver().query(baseUri, proj, " (" +
						MediaStore.Audio.Media._ID + " LIKE ? AND " + 
						MediaStore.Audio.Media.ALBUM_ID + " LIKE ?)", 
						new String[] {id, album},"");
		
		// merge both cursors
		cursor = new MergeCursor(new Cursor[] {cursor1, cursor2});
		cursor.moveToFirst();			
		
		return cursor;
	}
	
	
	
	/**
	 * shows toast messages
	 * @param text
	 */
	void showToast (String text) {
		try {
   		    Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		    toast.show();
		} catch (Exception e) {}
	}
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	
	/**
	 * manages dialog creation
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Ids 0 and 1 match the showDialog() calls in onOptionsItemSelected(). Any other id
		// returns null.
		switch(id) {
		case 0:
			dialog = createAboutDialog();
			break;
		case 1:
			dialog = createLicenseDialog();
			break;
		}
		return dialog;
	}
	
	
	
	
	/**
	 * creates licenses dialogs 
	 */
	private Dialog createLicenseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.MenuLicenses));
		builder.setIcon(R.drawable.license);
		builder.setMessage(getString(R.string.TextDialogLicenses));
		builder.setPositiveButton(this.getString(R.string.TextReturn), new LicenseDialogListener(this));
		return builder.create();
	}
	
	
	
	
	/**
	 * creates About dialog
	 */
	private Dialog createAboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.MenuAbout));
		builder.setIcon(R.drawable.icon);
		builder.setMessage(getString(R.string.TextDialogAbout));
		builder.setPositiveButton(this.getString(R.string.TextReturn), new AboutDialogListener(this));
		return builder.create();
	}
	
	
	
	
	
	
	/**
	 * Called only for configuration changes. The flag makes a later releaseService() unbind
	 * without stopping the service.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// keep service running when changing orientation
		keepServiceRunning = true;
		return null;
	}
	

	
	private MobclixAdViewListener adListener = new AdViewListener(this);
	
	

}
