/*
 * Drives the player activity under Robolectric against a real AudioService, with no mocks between
 * them. Each setup writes the two songs, builds the media store and the service, and registers the
 * service's binder for bindService. It then starts the activity and keeps the selector intent that
 * the activity requests at launch. Most tests first call choose, which loads a playlist straight
 * into the service and hands the selector's result back. Work from the service reaches the screen
 * through the main looper, so assertions on the screen go through waitFor, which idles that looper
 * between polls.
 */
package gabriel.audioslower.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import gabriel.audioslower.basic.AudioService;
import gabriel.audioslower.basic.RemoteAudioService;
import gabriel.audioslower.basic.SelectionHost;
import gabriel.audioslower.basic.SelectAudioTabActivity;
import gabriel.audioslower.basic.TestAudio;
import kankan.wheel.widget.WheelView;
import mediastore.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

/**
 * The player screen as the app starts: the real AudioService bound through bindService, the media
 * store over a folder of two songs, a.wav (4 s) and b.wav (2 s), and an AudioTrack that takes as long
 * as the sound it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectionHost.ImplicitBind.class)
public class MainTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// 8000 Hz mono 16-bit: 16 bytes a millisecond
	final ShadowAudioTrack.OnAudioDataWrittenListener realTime = (track, data, format) -> {
		try {
			// For example, a 3200-byte buffer sleeps 200 ms, so the reported position advances at
			// the speed of real playback.
			Thread.sleep(data.length / 16);
		} catch (InterruptedException e) {
		}
	};
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<AudioService> service;
	RemoteAudioService audio;
	ActivityController<main> screen;
	main activity;
	/**
	 * The selector intent the activity started for a result at launch; choose passes its result
	 * back against this intent.
	 */
	Intent selector;

	@Before
	public void start() throws Exception {
		// The listener is registered on the shadow class, not on one track, so stop removes it to
		// keep listeners from piling up across tests.
		ShadowAudioTrack.addAudioDataListener(realTime);
		File music = tmp.newFolder("music");
		TestAudio.wav(new File(music, "a.wav"), 4, 8000, 1);
		TestAudio.wav(new File(music, "b.wav"), 2, 8000, 1);
		// Set before the provider is built and cleared in stop, so each test's store covers only
		// its own temporary folder.
		System.setProperty("mediastore.dir", music.getPath());
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		service = Robolectric.buildService(AudioService.class).create();
		IBinder binder = service.get().onBind(new Intent());
		// The activity binds to this same object, so the tests can read and change the service's
		// state directly, in process.
		audio = (RemoteAudioService) binder;
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), binder);
		screen = Robolectric.buildActivity(main.class).setup();
		activity = screen.get();
		// Runs posted work so the launch-time selector request exists; without it
		// getNextStartedActivityForResult gives null and the next line throws.
		idle();
		selector = shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	@After
	public void stop() throws Exception {
		audio.stopPlayback();
		// Waiting for playback to end keeps a running playback from outliving its test.
		waitFor(() -> !playing());
		ShadowAudioTrack.removeAudioDataListener(realTime);
		System.clearProperty("mediastore.dir");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 × 10 ms, about 5 s, and idles the main looper each round so updates
		// posted from the service reach the views.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		// A timeout fails the test here instead of letting it go on with the condition still
		// false.
		assertTrue(condition.getAsBoolean());
	}

	boolean playing() {
		try {
			return audio.isPlaying();
		} catch (Exception e) {
			// Wraps the remote call's checked exception so that playing() can be used inside
			// BooleanSupplier lambdas.
			throw new AssertionError(e);
		}
	}

	/** What the selection screen does with a choice: the album from the song at start, result 10. */
	void choose(int start) throws Exception {
		// Index start chooses the first song: 0 shows "a" and 1 shows "b" in the tests below.
		assertTrue(audio.loadPlaylist(new String[] { "1|1", "2|1" }, start));
		shadowOf(activity).receiveResult(selector, 10, null);
		waitFor(() -> activity.waveformView.getVisibility() == View.VISIBLE);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void play() throws Exception {
		activity.findViewById(R.id.tbPlay).performClick();
		// Both conditions are needed: the service playing and the position marker shown on the
		// waveform.
		waitFor(() -> playing() && activity.searchMarkerImage.getVisibility() == View.VISIBLE);
	}

	/** Taps the view and gives the content of the popup it opened. */
	View popup(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	static void drag(View v, int... xs) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// The first point is DOWN, the last is UP and any between are MOVE, all at y = 10 and
			// one timestamp; drag(v, 0, q, 2q) gives DOWN at 0, MOVE at q and UP at 2q.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xs[i], 10, 0));
		}
	}

	@Test
	public void firstStartOpensTheSelectorAndTheChoiceIsShown() throws Exception {
		assertEquals(SelectAudioTabActivity.class.getName(), selector.getComponent().getClassName());
		choose(0);
		assertEquals("a", text(R.id.tvTitle));
		assertEquals("Length: 00:00:04:000  (1/2)", text(R.id.tvLength));
		assertEquals("00:00:00:000", text(R.id.btStartMarker));
		assertEquals("00:00:04:000", text(R.id.btStopMarker));
		// the waveform spans the song: its full width is the song's length
		assertEquals(4000, activity.waveformView.xToSample(activity.waveformView.getWidth()), 20);
		assertEquals(View.VISIBLE, activity.endMarkerImage.getVisibility());
		assertEquals(View.INVISIBLE, activity.loadingText.getVisibility());
	}

	@Test
	public void leavingTheSelectorWithNothingLoadedClosesThePlayer() {
		shadowOf(activity).receiveResult(selector, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playPauseResumeAndStop() throws Exception {
		choose(0);
		play();
		assertTrue(activity.pauseToggle.isEnabled());
		activity.pauseToggle.performClick();
		assertTrue(audio.isPaused());
		int paused = audio.getPosition();
		Thread.sleep(300);
		// The position stays unchanged through 300 ms of pause.
		assertEquals(paused, audio.getPosition());
		activity.pauseToggle.performClick();
		assertFalse(audio.isPaused());
		// Resumption shows as the position passing the paused value.
		waitFor(() -> position() > paused);
		activity.playToggle.performClick();
		waitFor(() -> !playing());
		assertFalse(activity.pauseToggle.isEnabled());
	}

	int position() {
		try {
			return audio.getPosition();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void speedPickerSetsTheSpeedAndResetReturnsToNormal() throws Exception {
		choose(0);
		View picker = popup(R.id.btSpeed);
		SeekBar bar = picker.findViewById(R.id.sbSpeed);
		bar.setProgress(150);
		// In normal mode, progress 150 gives the service a speed of 50 and shows 150.00%.
		assertEquals(50f, audio.getSpeed(), 0);
		assertEquals("150.00%", text(R.id.btSpeed));
		((WheelView) picker.findViewById(R.id.wvSpeed)).setCurrentItem(50);
		assertEquals(50, bar.getProgress());
		assertEquals("75.00%", text(R.id.btSpeed));
		// extreme mode: 25% to 400% on a bar of 400, same speed
		((CheckBox) picker.findViewById(R.id.cbExtreme)).performClick();
		assertEquals(400, bar.getMax());
		// Switching to extreme mode keeps the 75% speed, now stored as -25, and rescales the bar
		// to 400.
		assertEquals(-25f, audio.getSpeed(), 0);
		bar.setProgress(0);
		assertEquals("25.00%", text(R.id.btSpeed));
		picker.findViewById(R.id.btReset).performClick();
		assertEquals(0f, audio.getSpeed(), 0);
		assertEquals("Speed 100%", text(R.id.btSpeed));
		// In extreme mode, normal speed sits at progress 200, the middle of the 0 to 400 bar.
		assertEquals(200, bar.getProgress());
	}

	@Test
	public void markerButtonsSetTheMarkersAtThePositionWhilePlaying() throws Exception {
		choose(0);
		play();
		// Waiting past 200 ms makes the start marker clearly differ from 0.
		waitFor(() -> position() > 200);
		activity.findViewById(R.id.btStartMarker).performClick();
		int start = audio.getStartMarker();
		assertTrue(start > 200);
		assertEquals("Start marker set at " + activity.formatTime(start), ShadowToast.getTextOfLatestToast());
		// The 1100 ms wait lets the stop marker land more than a second after the start, the least
		// gap the marker wheels allow.
		waitFor(() -> position() > start + 1100);
		activity.findViewById(R.id.btStopMarker).performClick();
		assertTrue(audio.getStopMarker() > start + 1000);
		// The stop marker stays inside the 4 s song.
		assertTrue(audio.getStopMarker() < 4000);
	}

	@Test
	public void timeWheelsSetTheMarkersWithinBoundsAndResetPutsThemAtTheEnds() throws Exception {
		choose(0);
		View picker = popup(R.id.btStartMarker);
		assertEquals("Start marker position", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
		WheelView seconds = picker.findViewById(R.id.wvSS);
		// the start stays a second before the stop marker: 0 to 3 s
		assertEquals(4, seconds.getViewAdapter().getItemsCount());
		seconds.setCurrentItem(3);
		assertEquals(3000, audio.getStartMarker());
		picker.findViewById(R.id.btReset).performClick();
		assertEquals(0, audio.getStartMarker());

		picker = popup(R.id.btStopMarker);
		assertEquals("Stop marker position", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
		seconds = picker.findViewById(R.id.wvSS);
		// 1 s after the start up to the end: 1 to 4 s
		assertEquals("1", seconds.getViewAdapter().getItemText(0));
		assertEquals("4", seconds.getViewAdapter().getItemText(seconds.getViewAdapter().getItemsCount() - 1));
		// Item 1 of a wheel starting at "1" is 2 s, so the marker is at 2000 ms.
		seconds.setCurrentItem(1);
		assertEquals(2000, audio.getStopMarker());
		assertEquals("00:00:02:000", text(R.id.btStopMarker));
		picker.findViewById(R.id.btReset).performClick();
		assertEquals(4000, audio.getStopMarker());
		// After the reset the wheel follows the marker back to 4 s.
		assertEquals("4", seconds.getViewAdapter().getItemText(seconds.getCurrentItem()));
	}

	@Test
	public void draggingTheMarkersMovesThemAndDraggingThePositionSeeks() throws Exception {
		choose(0);
		// A quarter of the waveform is 1000 ms of the 4 s song.
		int quarter = activity.waveformView.getWidth() / 4;
		drag(activity.startMarkerImage, 50, 50 + quarter, 50 + quarter);
		assertEquals(1000, audio.getStartMarker(), 20);
		// The end marker moves a quarter to the left, from 4000 to about 3000.
		drag(activity.endMarkerImage, 300, 300 - quarter, 300 - quarter);
		assertEquals(3000, audio.getStopMarker(), 20);
		drag(activity.searchMarkerImage, 0, quarter, 2 * quarter);
		// Dragging the position marker over two quarters seeks to about 2000 ms.
		assertEquals(2000, position(), 20);
	}

	@Test
	public void repeatLoopsBetweenTheMarkersUntilTurnedOff() throws Exception {
		choose(1);
		// Song b lasts 2 s; a stop marker at 1200 ms leaves room to see it loop.
		activity.setStopMarker(1200);
		activity.repeatToggle.performClick();
		assertTrue(audio.isRepeat());
		play();
		Thread.sleep(2000);
		assertTrue(playing());
		// After 2 s, longer than the song, it still plays and sits within 300 ms of the marker, so
		// it looped.
		assertTrue(position() <= 1200 + 300);
		activity.repeatToggle.performClick();
		assertFalse(audio.isRepeat());
		// the song now ends at the stop marker and the screen shows it stopped
		waitFor(() -> !playing() && !activity.playToggle.isChecked());
	}

	@Test
	public void nextAndPreviousChangeTheSongAndALongPressNamesIt() throws Exception {
		choose(0);
		// The first song of the playlist has no previous song, so ivLast is hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivLast).getVisibility());
		activity.findViewById(R.id.ivNext).performLongClick();
		assertEquals("Next song:\n<unknown>, b", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ivNext).performClick();
		waitFor(() -> text(R.id.tvTitle).equals("b") && text(R.id.tvLength).endsWith("(2/2)"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivNext).getVisibility());
		activity.findViewById(R.id.ivLast).performLongClick();
		assertEquals("Previous song:\n<unknown>, a", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ivLast).performClick();
		waitFor(() -> text(R.id.tvTitle).equals("a"));
		assertEquals(0, audio.getCurrentIndex());
	}

	@Test
	public void eachMenuItemDoesWhatItSays() throws Exception {
		choose(0);
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Six items, with ids 2 to 7, each clicked below.
		assertEquals(6, menu.size());
		assertEquals("Select audio", menu.findItem(2).getTitle().toString());

		shadowOf(activity).clickMenuItem(2);
		assertEquals(SelectAudioTabActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// With the check on, an intent no app handles fails and the market item shows its toast;
		// with it off, the intent is recorded.
		shadowOf(app).checkActivities(true);
		shadowOf(activity).clickMenuItem(3);
		assertEquals("No market app is installed.", ShadowToast.getTextOfLatestToast());
		shadowOf(app).checkActivities(false);
		shadowOf(activity).clickMenuItem(3);
		assertEquals("market://details?id=com.example.audioslower.pro", shadowOf(activity).getNextStartedActivity().getDataString());
		// Items 4 and 5 each open a dialog titled like the item, which OK closes.
		for (int item = 4; item <= 5; item++) {
			shadowOf(activity).clickMenuItem(item);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(menu.findItem(item).getTitle(), shadowOf(dialog).getTitle());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(dialog.isShowing());
		}
		shadowOf(activity).clickMenuItem(6);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		shadowOf(activity).clickMenuItem(7);
		// Item 7 wraps the e-mail in a chooser, so the ACTION_SEND intent sits in EXTRA_INTENT.
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("ASC version: 1.0"));
	}

	@Test
	public void theScreenSurvivesARotationWithPlaybackGoingOn() throws Exception {
		choose(0);
		play();
		RuntimeEnvironment.setQualifiers("+land");
		screen.configurationChange();
		// configurationChange builds a new activity instance; the test goes on with that one.
		assertNotSame(activity, screen.get());
		activity = screen.get();
		waitFor(() -> activity.waveformView.getVisibility() == View.VISIBLE);
		assertTrue(playing());
		assertTrue(activity.playToggle.isChecked());
		assertEquals("a", text(R.id.tvTitle));
		// No service stop was requested, so playback lived through the recreation.
		assertNull(shadowOf(app).getNextStoppedService());
	}
}
