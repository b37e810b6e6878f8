/*
 * Runs the playback service under Robolectric, created and bound as its host does, with audio
 * going to Robolectric's AudioTrack shadow. A listener on that shadow counts the bytes played and
 * keeps the largest sample magnitude, and it can throw once to make a write fail. The tests use
 * the byte count to time playback, measure speed, and check pauses and markers. Screen records the
 * service's callbacks by name. Each test starts from two one-second 22050 Hz stereo files and a
 * freshly bound service. tearDown destroys the service and waits for playback to stop before
 * removing the listener.
 */
package gabriel.audioslower.basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;

/** The playback service as its host creates and binds it, playing into Robolectric's AudioTrack. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// 1 s of 22050 Hz stereo is 88200 bytes of 16-bit PCM.
	static final int SECOND = 88200;

	/** The screen's side: records the callbacks by name. */
	static class Screen extends AudioServiceCallbackStub {
		/**
		 * Copy-on-write, because callbacks may arrive on the service's threads while the test
		 * thread reads the list.
		 */
		final List<String> calls = new CopyOnWriteArrayList<>();
		public void onPlaybackStopped() { calls.add("stopped"); }
		public void onStateChanged() { calls.add("state"); }
		public void onSongChange() { calls.add("song"); }
		public void onTrackChanged() { calls.add("track"); }
		public void onPlaybackPaused() { calls.add("paused"); }
		public void onLoadFinished() { calls.add("loaded"); }
	}

	/**
	 * Written by the playback thread through the listener and read by the test thread, hence
	 * atomics.
	 */
	final AtomicLong played = new AtomicLong();
	final AtomicInteger peak = new AtomicInteger();
	final AtomicBoolean failNextWrite = new AtomicBoolean();
	final ShadowAudioTrack.OnAudioDataWrittenListener track = (t, data, format) -> {
		// getAndSet clears the flag, so only one write fails.
		if (failNextWrite.getAndSet(false)) throw new IllegalStateException("output lost");
		played.addAndGet(data.length);
		for (int i = 0; i + 1 < data.length; i += 2) {
			// Rebuilds each little-endian 16-bit sample: the low byte is masked to unsigned and
			// the high byte shifted up with its sign. For example, bytes 0xE0 then 0x2E give
			// 12000.
			peak.accumulateAndGet(Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8))), Math::max);
		}
	};
	final Screen screen = new Screen();
	ServiceController<AudioService> controller;
	RemoteAudioService service;
	String a, b;

	@Before
	public void setUp() throws Exception {
		ShadowAudioTrack.addAudioDataListener(track);
		a = TestAudio.wav(tmp.newFile("a.wav"), 1.0, 22050, 2).getPath();
		b = TestAudio.wav(tmp.newFile("b.wav"), 1.0, 22050, 2).getPath();
		create();
	}

	void create() throws Exception {
		controller = Robolectric.buildService(AudioService.class).create();
		// The tests reach the service only through the interface its binder gives, as a client
		// would.
		service = AudioServiceStub.asInterface(controller.get().onBind(new Intent()));
		service.setCallback(screen);
	}

	@After
	public void tearDown() throws Exception {
		controller.destroy();
		// Waits for playback to stop after destroy, so the playback thread no longer writes once
		// the listener is removed.
		waitFor(() -> !controller.get().isPlaying);
		ShadowAudioTrack.removeAudioDataListener(track);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to about 10 s, then asserts the condition, so a timeout fails
		// the test.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	interface Query<T> {
		T get() throws Exception;
	}

	/**
	 * Lets calls on the remote interface, which throw checked exceptions, be used in lambdas. Any
	 * exception becomes an assertion failure.
	 */
	static <T> T get(Query<T> query) {
		try {
			return query.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	boolean playing() {
		return get(service::isPlaying);
	}

	/** Plays the loaded song to its end and gives the bytes the AudioTrack received. */
	long playToEnd() throws Exception {
		// Starts from zero so the result counts this play only.
		played.set(0);
		service.startPlayback();
		waitFor(() -> !playing());
		return played.get();
	}

	@Test
	public void playsTheLoadedSongToItsEndAndTellsTheScreen() throws Exception {
		assertTrue(service.loadPlaylist(new String[] { a, b }, 0));
		assertEquals(2, service.getSongCount());
		assertEquals(b, service.getSongName(1));
		assertEquals(1000, service.getDuration());
		// One second of audio is 88200 bytes, accepted within 5%.
		assertEquals(SECOND, playToEnd(), SECOND * 0.05);
		// The tone the file holds, 16-bit little-endian.
		assertEquals(12000, peak.get(), 600);
		waitFor(() -> screen.calls.contains("stopped"));
		// The position stays at the end, 1000 ms, within 30 ms.
		assertEquals(1000, service.getPosition(), 30);
		// The next entry loads on its own index.
		assertTrue(service.loadSong(1));
		assertEquals(1, service.getCurrentIndex());
	}

	@Test
	public void speedInScreenUnitsScalesWhatIsPlayed() throws Exception {
		service.loadPlaylist(new String[] { a }, 0);
		double normal = playToEnd();
		// Negative values slow playback down. -50 halves the rate, so about twice the bytes reach
		// the track for the same song.
		service.setSpeed(-50f); // 50%
		assertEquals(-50f, service.getSpeed(), 0);
		assertEquals(2.0, playToEnd() / normal, 0.1);
		// 100 doubles the rate, halving the bytes.
		service.setSpeed(100f); // 200%
		assertEquals(0.5, playToEnd() / normal, 0.05);
		service.setSpeed(150f); // above 100 each step counts double: 300%
		assertEquals(1 / 3.0, playToEnd() / normal, 0.05);
	}

	@Test
	public void pauseHoldsPlaybackAndResumeGoesOn() throws Exception {
		service.loadPlaylist(new String[] { a }, 0);
		service.setRepeat(true); // repeat keeps it playing
		service.startPlayback();
		// The pause is taken mid-play, after more than one second has been written.
		waitFor(() -> played.get() > SECOND);
		service.setPaused(true);
		assertTrue(service.isPaused());
		// The first 100 ms let writes already under way finish. The count must then hold still
		// over the next 200 ms.
		Thread.sleep(100);
		long held = played.get();
		Thread.sleep(200);
		assertEquals(held, played.get());
		service.setPaused(false);
		assertFalse(service.isPaused());
		waitFor(() -> played.get() > held + SECOND);
		assertTrue(service.isPlaying());
	}

	@Test
	public void repeatLoopsThePositionBetweenTheMarkers() throws Exception {
		service.loadPlaylist(new String[] { a }, 0);
		service.setStartMarker(300);
		service.setStopMarker(600);
		service.setRepeat(true);
		assertEquals(300, service.getStartMarker());
		assertEquals(600, service.getStopMarker());
		service.startPlayback();
		// Far more than the 0.3 s between the markers gets played, always between them.
		waitFor(() -> {
			int position = get(service::getPosition);
			// Assertions inside the condition fail the test at once if the position ever leaves
			// the markers or playback stops.
			assertTrue("position " + position, position >= 300 && position <= 600);
			assertTrue(playing());
			// Three seconds of output from a 0.3 s loop means about ten passes.
			return played.get() > 3 * SECOND;
		});
	}

	@Test
	public void seekMovesThePlayPosition() throws Exception {
		service.loadPlaylist(new String[] { a }, 0);
		service.setRepeat(true);
		service.startPlayback();
		service.setPaused(true);
		assertTrue(service.isPaused());
		// Gives the playback thread time to reach the pause before repeat is turned off and the
		// seek is made.
		Thread.sleep(50);
		service.setRepeat(false);
		service.seekTo(700);
		assertEquals(700, service.getPosition());
		played.set(0);
		service.setPaused(false);
		waitFor(() -> !playing());
		// Only the last 0.3 s is played.
		assertEquals(0.3 * SECOND, played.get(), 0.1 * SECOND);
	}

	@Test
	public void failureDuringPlaybackMovesOnToTheNextEntry() throws Exception {
		service.loadPlaylist(new String[] { a, b }, 0);
		// Only the first write fails. The service moves to entry 1 and plays it through, so a full
		// second still reaches the track.
		failNextWrite.set(true);
		service.startPlayback();
		waitFor(() -> screen.calls.contains("track"));
		assertEquals(1, service.getCurrentIndex());
		waitFor(() -> !playing());
		assertEquals(SECOND, played.get(), SECOND * 0.05);
	}

	@Test
	public void ringingCallPausesAndTellsTheScreen() throws Exception {
		service.loadPlaylist(new String[] { a }, 0);
		service.setRepeat(true);
		service.startPlayback();
		TelephonyManager phone = controller.get().getSystemService(TelephonyManager.class);
		// The telephony shadow reports the new call state to registered listeners, and idling the
		// main looper delivers it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(service.isPaused());
		assertTrue(screen.calls.contains("state"));
	}

	@Test
	public void settingsAndPlaylistComeBackWhenTheServiceIsCreatedAgain() throws Exception {
		service.loadPlaylist(new String[] { a, b }, 1);
		service.setStartMarker(200);
		service.setStopMarker(800);
		service.setSpeed(-25f);
		service.setRepeat(true);
		service.loadSong(0); // the other song keeps its own settings
		// Song 0 has no markers of its own, so start is 0 and stop is its 1000 ms length.
		assertEquals(0, service.getStartMarker());
		assertEquals(1000, service.getStopMarker());
		service.loadSong(1);
		// Destroying the service and creating it again makes it restore what it kept. Song 1 comes
		// back current, with its markers, speed and repeat.
		controller.destroy();
		create();
		assertEquals(2, service.getSongCount());
		assertEquals(a, service.getSongName(0));
		assertEquals(1, service.getCurrentIndex());
		assertEquals(200, service.getStartMarker());
		assertEquals(800, service.getStopMarker());
		assertEquals(-25f, service.getSpeed(), 0);
		assertTrue(service.isRepeat());
	}

	@Test
	public void savedPlaylistLeavesOutFilesThatAreGone() throws Exception {
		service.loadPlaylist(new String[] { a, b }, 1);
		controller.destroy();
		// Deleted between destroy and create, so the restored list holds only b and the current
		// index shifts from 1 to 0.
		new File(a).delete();
		create();
		assertEquals(1, service.getSongCount());
		assertEquals(b, service.getSongName(0));
		assertEquals(0, service.getCurrentIndex());
	}

	@Test
	public void entryThatCannotBeOpenedFailsAndTheServiceGoesOn() throws Exception {
		String missing = tmp.getRoot() + "/missing.wav";
		// False because the start entry cannot be opened, which leaves no duration. The playlist
		// still holds the second entry, which loads by its index.
		assertFalse(service.loadPlaylist(new String[] { missing, a }, 0));
		assertEquals(0, service.getDuration());
		assertTrue(service.loadSong(1));
		assertEquals(1000, service.getDuration());
	}

	@Test
	public void proxiesCarryCallsThroughTransact() throws Exception {
		// Wrapping the service's binder in the proxy sends each call through transact and the
		// stub's dispatch, instead of calling the service directly.
		RemoteAudioService proxy = new AudioServiceProxy(service.asBinder());
		assertTrue(proxy.loadPlaylist(new String[] { a, b }, 1));
		assertEquals(1, proxy.getCurrentIndex());
		assertEquals(2, proxy.getSongCount());
		assertEquals(a, proxy.getSongName(0));
		assertEquals(1000, proxy.getDuration());
		assertEquals(22050, proxy.getSampleRate());
		assertEquals(2, proxy.getChannelCount());
		proxy.setStartMarker(100);
		proxy.setStopMarker(900);
		proxy.setSpeed(50f);
		proxy.setPitch(1.5f);
		proxy.setRepeat(true);
		assertEquals(100, proxy.getStartMarker());
		assertEquals(900, proxy.getStopMarker());
		assertEquals(50f, proxy.getSpeed(), 0);
		assertEquals(1.5f, proxy.getPitch(), 0);
		assertTrue(proxy.isRepeat());
		proxy.seekTo(400);
		assertEquals(400, proxy.getPosition());
		// A 12000 peak sine fills every part of the waveform.
		int[] wave = proxy.getWaveform(50);
		assertEquals(50, wave.length);
		for (int v : wave) assertEquals(12000, v, 200);
		proxy.startPlayback();
		proxy.setPaused(true);
		// Paused playback still counts as playing.
		assertTrue(proxy.isPlaying());
		assertTrue(proxy.isPaused());
		proxy.stopPlayback();
		waitFor(() -> !playing());
		proxy.setCallback(null);
		// A null callback clears the service's notifier.
		assertNull(controller.get().notifier);

		// The callback side is checked the same way: each proxy call must reach Screen, in order.
		AudioCallback callback = new AudioServiceCallbackProxy(screen.asBinder());
		screen.calls.clear();
		callback.onPlaybackStopped();
		callback.onStateChanged();
		callback.onSongChange();
		callback.onTrackChanged();
		callback.onPlaybackPaused();
		callback.onLoadFinished();
		assertEquals(List.of("stopped", "state", "song", "track", "paused", "loaded"), screen.calls);
	}
}
