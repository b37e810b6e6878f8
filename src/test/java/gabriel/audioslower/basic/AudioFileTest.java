/*
 * Checks the decoder that opens WAV and MP3 files: the channels, rate and duration it reports, the
 * sample count from reading to the end, seeking by milliseconds, and refusing files that are not
 * audio. readAll drains readSamples2 in 2048-sample chunks until a read returns zero or less,
 * growing one array as it goes. Every count below is interleaved samples across all channels.
 */
package gabriel.audioslower.basic;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioFileTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static String mp3() throws Exception {
		return new File(AudioFileTest.class.getResource("/tone.mp3").toURI()).getPath();
	}

	static short[] readAll(AudioDecoder d) {
		short[] all = new short[0], buf = new short[2048];
		// Each pass appends n samples to the end of all; a read of 0 or below ends the loop.
		for (int n; (n = d.readSamples2(buf, buf.length)) > 0; ) {
			all = Arrays.copyOf(all, all.length + n);
			System.arraycopy(buf, 0, all, all.length - n, n);
		}
		return all;
	}

	@Test
	public void opensWavAndMp3AndReadsEverySample() throws Exception {
		// rate, channels in the file, channels decoded (more than two are downmixed)
		int[][] cases = { { 44100, 2, 2 }, { 22050, 1, 1 }, { 48000, 6, 2 } };
		for (int[] c : cases) {
			AudioFile f = new AudioFile();
			assertTrue(f.open(TestAudio.wav(tmp.newFile(), 2.0, c[0], c[1]).getPath()));
			assertEquals(c[2], f.getNumChannels());
			assertEquals(c[0], f.getSampleRate());
			assertEquals(2000, f.getDuration());
			// Two seconds times the rate times the decoded channels. For 48000 Hz with six
			// channels downmixed to two, that is 2 * 48000 * 2 = 192000 samples.
			assertEquals(2 * c[0] * c[2], readAll(f).length);
			f.close();
		}
		AudioFile f = new AudioFile();
		assertTrue(f.open(mp3()));
		assertEquals(2, f.getNumChannels());
		assertEquals(44100, f.getSampleRate());
		// MP3 decodes in frames. 26 ms is about one 1152-sample frame at 44100 Hz, and the sample
		// count may be off by one frame per channel.
		assertEquals(2000, f.getDuration(), 26);
		assertEquals(2 * 44100 * 2, readAll(f).length, 1152 * 2);
		f.close();
	}

	@Test
	public void seeksToMillisecondsAndReadsFromThere() throws Exception {
		AudioFile f = new AudioFile();
		assertTrue(f.open(TestAudio.wav(tmp.newFile(), 2.0, 44100, 2).getPath()));
		short[] all = readAll(f);
		f.seekTo(1250);
		short[] rest = readAll(f);
		// 1250 ms at 44100 Hz is 1250 * 441 / 10 = 55125 frames, times 2 channels = 110250 samples
		// skipped. The rest must match exactly.
		assertArrayEquals(Arrays.copyOfRange(all, 1250 * 441 / 10 * 2, all.length), rest);
		f.close();

		assertTrue(f.open(mp3()));
		int total = readAll(f).length;
		f.seekTo(1250);
		assertEquals(total - 1250 * 441 / 10 * 2, readAll(f).length, 1152 * 2);
		// Seeking back to zero after reading to the end must give the whole file again.
		f.seekTo(0);
		assertEquals(total, readAll(f).length);
		f.close();
	}

	@Test
	public void refusesAFileThatIsNotAudio() throws Exception {
		File text = tmp.newFile("notes.wav");
		Files.writeString(text.toPath(), "Not audio, only a few words of text.\n".repeat(50));
		AudioFile f = new AudioFile();
		assertFalse(f.open(text.getPath()));
		assertFalse(f.open(new File(tmp.getRoot(), "missing.mp3").getPath()));
		// After failed opens the file reports zero duration and reads nothing.
		assertEquals(0, f.getDuration());
		assertEquals(0, f.readSamples2(new short[16], 16));
	}
}
