package net.rentelin.streaming;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The SPS and PPS of an MP4 file's H.264 track, read from its avcC box.
 */
public class MP4Config {
	private final byte[] sps;
	private final byte[] pps;

	public MP4Config(String path) throws IOException, FileNotFoundException {
		File file = new File(path);
		// The whole file is read into memory before the search.
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				// If the stream ends before file.length() bytes arrive, the loop stops and the
				// unread tail stays zero.
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		// The first place where the four type bytes appear wins, wherever it lies. The box size is
		// never read.
		int box = find(data, "avcC");
		if (box < 0) {
			throw new IOException("no avcC box in " + path);
		}
		try {
			// After the type: version, profile, compatibility, level, NAL length size, then the
			// SPS count and each SPS with a 2-byte length, then the same for the PPS.
			int p = box + 4 + 5;
			// Skips the SPS count byte, so only the first SPS is read. With avcC at 12 behind an
			// 8-byte ftyp, p is 22 here and the SPS starts at 24.
			p++;
			int spsLength = ((data[p] & 0xFF) << 8) | (data[p + 1] & 0xFF);
			sps = copy(data, p + 2, spsLength);
			p += 2 + spsLength;
			// Skips the PPS count byte, so again only the first PPS is read.
			p++;
			int ppsLength = ((data[p] & 0xFF) << 8) | (data[p + 1] & 0xFF);
			pps = copy(data, p + 2, ppsLength);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException("truncated avcC box in " + path);
		}
	}

	private static int find(byte[] data, String type) {
		for (int i = 4; i + 4 <= data.length; i++) {
			if (data[i] == type.charAt(0) && data[i + 1] == type.charAt(1)
					&& data[i + 2] == type.charAt(2) && data[i + 3] == type.charAt(3)) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] copy(byte[] data, int offset, int length) {
		byte[] out = new byte[length];
		System.arraycopy(data, offset, out, 0, length);
		return out;
	}

	public String getB64SPS() {
		return Base64.encodeToString(sps, Base64.NO_WRAP);
	}

	public String getB64PPS() {
		return Base64.encodeToString(pps, Base64.NO_WRAP);
	}
}
