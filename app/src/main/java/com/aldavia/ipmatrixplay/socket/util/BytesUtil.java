package com.aldavia.ipmatrixplay.socket.util;

/**
 * Byte helpers of the framed link: words are big-endian.
 */
public class BytesUtil {

	/** Lower-case hex of the bytes, two digits each: {0x00, 0x1A} gives "001a". */
	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : src) {
			// Masking after the sign-extending shift keeps each digit in 0..15, so a byte of -1
			// gives "ff".
			sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
			sb.append(Character.forDigit(b & 0x0F, 16));
		}
		return sb.toString();
	}

	/** Writes value into dest[offset..offset+4), most significant byte first. */
	public static void IntToBytes(byte[] dest, int offset, int value) {
		// Needs offset+3 < dest.length; otherwise earlier bytes may already be written when the
		// exception is thrown.
		dest[offset] = (byte) (value >>> 24);
		dest[offset + 1] = (byte) (value >>> 16);
		dest[offset + 2] = (byte) (value >>> 8);
		dest[offset + 3] = (byte) value;
	}
}
