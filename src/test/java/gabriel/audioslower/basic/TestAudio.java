/*
 * Writes a canonical 16-bit PCM WAV file (a 44-byte header, then interleaved samples) and returns
 * it. Header fields and samples pass through reverseBytes because DataOutputStream writes
 * big-endian but WAV is little-endian. Channel c plays a sine at 440 + 220·c Hz.
 */
package gabriel.audioslower.basic;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes short 16-bit PCM WAV tones for the tests. */
public final class TestAudio {

	private TestAudio() {}

	/** A sine tone of the given length, rate and channel count (each channel at its own pitch). */
	public static File wav(File file, double seconds, int rate, int channels) throws IOException {
		int frames = (int) Math.round(seconds * rate);
		// For example, 2 s at 44100 Hz stereo gives 88200 frames and 352800 data bytes.
		int bytes = frames * channels * 2;
		file.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeBytes("RIFF");
			// 36 counts the bytes after this field up to the samples: "WAVE", the 24-byte fmt
			// chunk and the 8-byte data header.
			out.writeInt(Integer.reverseBytes(36 + bytes));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) channels));
			out.writeInt(Integer.reverseBytes(rate));
			out.writeInt(Integer.reverseBytes(rate * channels * 2));
			out.writeShort(Short.reverseBytes((short) (channels * 2)));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(bytes));
			for (int i = 0; i < frames; i++) {
				for (int c = 0; c < channels; c++) {
					double v = Math.sin(2 * Math.PI * (440 + 220 * c) * i / rate);
					// The peak of 12000 stays under 32767, so the short cast never wraps.
					out.writeShort(Short.reverseBytes((short) (v * 12000)));
				}
			}
		}
		return file;
	}
}
