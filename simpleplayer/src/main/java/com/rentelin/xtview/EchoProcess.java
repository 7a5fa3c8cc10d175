/*
 * Removes echo of played audio from recorded audio, using the WebRTC mobile echo canceller at 8
 * kHz in its most aggressive mode. AddPlayBuf queues played audio into a fixed-size byte buffer.
 * Each EchoCancellation call takes one StepSize-byte block from the front of that queue as the
 * far-end reference and cleans one near-end block against it. Samples are 16-bit little-endian,
 * and Close releases the canceller.
 */
package com.rentelin.xtview;

import com.android.webrtc.audio.MobileAEC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class EchoProcess {
	private byte[] AudioBuf = null;
	private byte[] TempBuf = null;
	private int StepSize = 0;
	private int BufPos = 0;
	private int m_AudioInMaxSize = 0;
	private MobileAEC aecm;

	/**
	 * AudioInSize caps how much played audio can wait in the queue. cacheSize is the block size in
	 * bytes: 320 bytes gives 160 samples, which is 20 ms at 8 kHz. An odd value loses a byte to
	 * the StepSize / 2 sample count.
	 */
	public EchoProcess(int AudioInSize, int cacheSize) {
		AudioBuf = new byte[AudioInSize];
		TempBuf = new byte[cacheSize];
		StepSize = cacheSize;
		BufPos = 0;
		m_AudioInMaxSize = AudioInSize;
		aecm = new MobileAEC(MobileAEC.SamplingFrequency.FS_8000Hz);
		aecm.setAecmMode(MobileAEC.AggressiveMode.MOST_AGGRESSIVE).prepare();

	}

	public void Close() {
		aecm.close();
	}

	public void AddPlayBuf(byte[] buf, int length) {
		// A chunk that would overflow the queue is dropped whole rather than truncated, and
		// nothing signals the loss. buf must hold at least length bytes.
		if (BufPos + length <= m_AudioInMaxSize) {
			System.arraycopy(buf, 0, AudioBuf, BufPos, length);
			BufPos = BufPos + length;
		}
	}

	/**
	 * Returns false and leaves RecordOutBuf untouched until a full reference block is queued. Both
	 * buffers need at least StepSize bytes, or the short-buffer get and put throw. Canceller
	 * exceptions are printed and swallowed, so the result is still written and true returned.
	 */
	public boolean EchoCancellation(byte[] RecordBuf, byte[] RecordOutBuf) {
		boolean ret = false;
		if (BufPos >= StepSize) {
			short aecm_in[] = new short[StepSize / 2];
			short aecm_ref[] = new short[StepSize / 2];
			ByteBuffer bb = ByteBuffer.wrap(RecordBuf).order(ByteOrder.LITTLE_ENDIAN);
			ShortBuffer sb = bb.asShortBuffer();
			sb.get(aecm_in);

			// The reference block is the oldest one queued; the later ones then move up one step.
			System.arraycopy(AudioBuf, 0, TempBuf, 0, StepSize);
			bb = ByteBuffer.wrap(TempBuf).order(ByteOrder.LITTLE_ENDIAN);
			sb = bb.asShortBuffer();
			sb.get(aecm_ref);

			// Example: with StepSize 320 and BufPos 500, BufPos becomes 180, and bytes 320 to 499
			// move down to 0 to 179.
			BufPos = BufPos - StepSize;
			System.arraycopy(AudioBuf, StepSize, AudioBuf, 0, BufPos);
			try {
				aecm.farendBuffer(aecm_ref, StepSize / 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				aecm.echoCancellation(aecm_in, null, aecm_in, (short) (StepSize / 2), (short) 10);
			} catch (Exception e) {
				e.printStackTrace();
			}

			bb = ByteBuffer.wrap(RecordOutBuf).order(ByteOrder.LITTLE_ENDIAN);
			sb = bb.asShortBuffer();
			sb.put(aecm_in);
			ret = true;
		}
		return ret;
	}

	/**
	 * Works like the byte version, but the near-end samples are already shorts and are cleaned in
	 * place, so the caller's RecordBuf is overwritten. RecordOutBuf needs two bytes for each
	 * element of RecordBuf.
	 */
	public boolean EchoCancellation(short[] RecordBuf, byte[] RecordOutBuf) {
		boolean ret = false;
		if (BufPos >= StepSize) {
			short aecm_ref[] = new short[StepSize / 2];

			System.arraycopy(AudioBuf, 0, TempBuf, 0, StepSize);
			ByteBuffer bb = ByteBuffer.wrap(TempBuf).order(ByteOrder.LITTLE_ENDIAN);
			ShortBuffer sb = bb.asShortBuffer();
			sb.get(aecm_ref);

			BufPos = BufPos - StepSize;
			System.arraycopy(AudioBuf, StepSize, AudioBuf, 0, BufPos);
			try {
				aecm.farendBuffer(aecm_ref, StepSize / 2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				aecm.echoCancellation(RecordBuf, null, RecordBuf, (short) (StepSize / 2), (short) 10);
			} catch (Exception e) {
				e.printStackTrace();
			}

			bb = ByteBuffer.wrap(RecordOutBuf).order(ByteOrder.LITTLE_ENDIAN);
			sb = bb.asShortBuffer();
			sb.put(RecordBuf);
			ret = true;
		}
		return ret;
	}

}
