package gabriel.audioslower.basic;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the service's stretcher: reads PCM from it and writes it to an AudioTrack until the
 * stretcher runs dry or a stop is asked for, and waits while paused. The service's
 * PlaybackListener is told when playback starts, when the song ends and when playback fails.
 */
class PlaybackThread extends Thread {

	final AudioService service;
	volatile boolean running = true;
	volatile boolean paused = false;

	PlaybackThread(AudioService service) {
		this.service = service;
	}

	@Override
	public void run() {
		AudioTrack track = null;
		boolean failed = false;
		try {
			int channelConfig = (service.stretcher.getNumChannels() == 1) ?
				AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
			int rate = service.stretcher.getSampleRate();
			// The buffer is at least the platform minimum, and at least one full read of
			// bufferSize shorts at two bytes each.
			int size = Math.max(AudioTrack.getMinBufferSize(rate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT), service.bufferSize * 2);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
			track.play();
			service.playbackHelper.onPlaybackStart();
			short[] samples = new short[service.bufferSize];
			byte[] bytes = new byte[service.bufferSize * 2];
			while (running) {
				synchronized (service.playLock) {
					// running is checked again, so a stop that arrives while paused ends the
					// thread instead of pausing the track.
					if (paused && running) {
						track.pause();
						while (paused && running) {
							// wait releases playLock, and setPaused or stopPlayback wake it. The
							// loop re-checks the flags after every wakeup.
							service.playLock.wait();
						}
						track.play();
					}
				}
				int read;
				// Seeks and tempo or pitch changes take seekLock, so they land between reads,
				// never in the middle of one.
				synchronized (service.seekLock) {
					read = service.stretcher.readSamples2(samples, samples.length);
				}
				// Nothing more to read: the song (or the part up to the stop marker) has ended.
				if (read <= 0) {
					break;
				}
				// 16-bit PCM goes out little-endian.
				for (int i = 0; i < read; i++) {
					bytes[2 * i] = (byte) samples[i];
					bytes[2 * i + 1] = (byte) (samples[i] >> 8);
				}
				// A negative return from write is an error code.
				if (track.write(bytes, 0, read * 2) < 0) {
					throw new IllegalStateException("AudioTrack write failed");
				}
			}
		} catch (Exception e) {
			failed = true;
		}
		if (track != null) {
			track.release();
		}
		// running still being true means the thread ended on its own, not through stopPlayback.
		boolean ended = running;
		synchronized (service.playLock) {
			// A newer thread may already have replaced this one; only the current thread clears
			// isPlaying.
			if (service.playbackThread == this) {
				service.isPlaying = false;
			}
		}
		// A stop that was asked for is not reported; an end or a failure is.
		if (ended && failed) {
			service.playbackHelper.onPlaybackError();
		} else if (ended) {
			service.playbackHelper.onPlaybackStop();
		}
	}
}
