package net.rentelin.streaming;

import android.os.SystemClock;
import android.util.Log;

import com.rentelin.encode.SendMediaData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Packetizer for compressed AAC audio in ADTS frames.
 *
 */
public class AACADTSPacketizer extends AbstractPacketizer implements Runnable {
	private final static String TAG = AACADTSPacketizer.class.getSimpleName();
	private Thread t;
	private int samplingRate = 8000 ;
	private boolean isOnlyAudio = false;
	// adts fixed header length is 7;
	private final static int ADTS_HEADER_LENGTH = 7;
	private final static int MAXPACKETSIZE = 1400;
	RandomAccessFile randomFile = null;
	byte[] audioBuf = null;
	/**
	 * Constructor AACADTSPacketizer
	 * @throws IOException
	 */
	public AACADTSPacketizer() throws IOException {
		Log.d(TAG, "AACADTSPacketizer()");
	}
	public AACADTSPacketizer(boolean isOnlyAudio) throws IOException {
		Log.d(TAG, "AACADTSPacketizer(.)");
		this.isOnlyAudio = isOnlyAudio;
	}


	public void start() {
		Log.d(TAG, "start");
		if (t == null) {
			t = new Thread(this);
			t.start();
		}
	}

	public void stop() {
		try {
			if (is != null)
				is.close();
		} catch (IOException ignore) {
			Log.e(TAG, "an error occurs while closing InputStream ",ignore);
		}
		if (t != null) {
			Log.i(TAG, "AACADTSPacketizer state " + t.getState());
			t.interrupt();
			t = null;
		}
	}
	public void setSamplingRate(int samplingRate) {
		this.samplingRate = samplingRate;
	}
	/**
	 * wait the adts header (7byte) enough to receive
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private void waitForData() throws IOException,InterruptedException {
		// Polls every 100 ms until a full 7-byte header is buffered. It returns early on
		// interrupt, which clears the interrupt flag.
		while (!Thread.interrupted() && is.available() < ADTS_HEADER_LENGTH) {
			Thread.sleep(100);
		}
	}
	
	public void run() {
		
		Log.i(TAG, "run() samplingRate " + samplingRate);
		long oldtime = SystemClock.elapsedRealtime();
		int protection = 0;
		int frameLength = 0;
		int sum = 0, len = 0, tmp = 0;
		long delta = 5000;
		int naal; 
		try {
			// Reads whole: a pipe may hand a frame over in parts.
			DataInputStream in = new DataInputStream(is);
			long lastmeasured = 5000;
			while (!Thread.interrupted()) {
				// wait adts header enough to receive
				waitForData();
				
				// search the adts syncword
				while (true) {
					tmp = is.read();
					if ((tmp & 0x00FF) == 0x00FF ) {
						buffer[13] = (byte) is.read();
						if ((buffer[13] & 0x00F0) == 0x00F0) {//0 1111 0000 0xF0
							break;
						}
					}
				}
				
				// The header is assembled from buffer[12], and the first 12 bytes of buffer are
				// left free.
				buffer[12] = (byte) 0xFF;
											
				in.readFully(buffer, 14, ADTS_HEADER_LENGTH - 2);
				
				// This is the protection_absent bit: 1 means no CRC follows the header, and 0
				// means a 2-byte CRC does.
				protection = (buffer[13] & 0x01);
				// The 13-bit frame length includes the header. For example, bytes 0x01,0x20,0x60
				// give (1<<11)|(0x20<<3)|(0x60>>5) = 2048+256+3 = 2307, which leaves 2300 after
				// subtracting 7.
				frameLength = 	(buffer[15] & 0x03) << 11 |
								((buffer[16] & 0xFF) << 3) |	
								(buffer[17] & 0xFF) >> 5;
				if( protection > 0 ){
					frameLength -= ADTS_HEADER_LENGTH;					
				}else {
					frameLength -= (ADTS_HEADER_LENGTH + 2);//include 2 byte CRC
					// The CRC is read past, into the free start of buffer.
					in.readFully(buffer, 0, 2);
				}
				sum = frameLength;
				// The buffer only grows, so its length may exceed sum. That is why sum is passed
				// alongside it.
				if(audioBuf == null){
					audioBuf = new byte[sum];
				}else if(audioBuf.length < sum){
					audioBuf = new byte[sum];
				}
				in.readFully(audioBuf, 0, sum);
				SendMediaData.sendAudioData(audioBuf, sum);
				// Read # Access Unit in frame
				naal = (buffer[18] & 0x03) + 1;
				// number packet for per Naal
				len = sum / MAXPACKETSIZE + 1;	

				// pace sending to the expected frame duration
				long now = SystemClock.elapsedRealtime();
				long measured = now - oldtime;
				delta += measured;
				oldtime = now;
				
				// Expected interval in ms. For example, 1 block at 8000 Hz with len 1 gives
				// 1024*1000/8000 = 128 ms, so the loop sleeps until 2*128/3 = 85 ms have passed.
				long expected = (long) naal * 1024 * 1000 / (samplingRate * len);
				// If the previous interval fell short of two thirds, the shortfall is subtracted
				// from this one, which lengthens this sleep.
				measured -= (lastmeasured < 2 * expected / 3) ? (2 * expected / 3 - lastmeasured) : 0 ;
				lastmeasured = measured;
				if(measured < 2 * expected / 3) {
					Thread.sleep(2 * expected /	3 - measured);
				}
			}
		}catch (InterruptedException e) {
				Log.e(TAG, "interrupt() was called for AACADTSPacketizer while it was sleeping", e);
		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
		}
		
		Log.i(TAG, "AACADTSPacketizer run over !");
	}
}
