package gabriel.audioslower.basic;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TimeStretchingTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Samples the stretcher gives over a whole source file, relative to the source's own count. */
	static double ratio(String path, float tempo, float pitch) {
		AudioFile f = new AudioFile();
		assertTrue(f.open(path));
		// Read the same way as the stretcher's output, so the ratio compares like with like.
		int source = AudioFileTest.readAll(f).length;
		TimeStretching t = new TimeStretching();
		t.setSource(f);
		if (tempo != 1) t.setVirtualTempo(tempo);
		if (pitch != 1) t.setVirtualPitch(pitch);
		int out = AudioFileTest.readAll(t).length;
		t.close();
		f.close();
		return (double) out / source;
	}

	@Test
	public void tempoChangesTheSampleCountAndPitchKeepsIt() throws Exception {
		// A WAV source and an MP3 source must stretch alike.
		String[] files = { TestAudio.wav(tmp.newFile(), 2.0, 44100, 2).getPath(), AudioFileTest.mp3() };
		for (String path : files) {
			// Half the tempo gives twice the samples, and 2.0 gives half, each within 0.05.
			assertEquals(2.0, ratio(path, 0.5f, 1), 0.05);
			assertEquals(0.5, ratio(path, 2.0f, 1), 0.05);
			// The tempo is left unset: a new stretcher starts at 1.0, whatever came before.
			assertEquals(1.0, ratio(path, 1, 1.5f), 0.05);
		}
	}
}
