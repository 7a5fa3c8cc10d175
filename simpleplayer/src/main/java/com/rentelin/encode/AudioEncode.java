package com.rentelin.encode;

import android.media.MediaRecorder;
import android.net.Credentials;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Random;

import net.rentelin.streaming.AACADTSPacketizer;

public class AudioEncode {

	private final static String TAG = AudioEncode.class.getSimpleName();

	private int mCameraId = 0;
	private int audio_encoder = MediaRecorder.AudioEncoder.AAC;
	private int audio_source = MediaRecorder.AudioSource.CAMCORDER;
	private int output_format = MediaRecorder.OutputFormat.AAC_ADTS;

	// 采样频率
	public final static int SAMPLINGRATE_AUDIO_8000HZ = 8000;
	public final static int SAMPLINGRATE_AUDIO_44100HZ = 44100;
	public final static int SAMPLINGRATE_AUDIO_48000HZ = 48000;
	public final static int SAMPLINGRATE_AUDIO_96000HZ = 96000;

	// 声音码率
	public final static int BITRATE_40K = 40000;
	public final static int BITRATE_28K = 28000;
	public final static int BITRATE_64K = 64000;
	public final static int BITRATE_96K = 96000;
	public final static int BITRATE_128K = 128000;
	public final static int BITRATE_2M = 2000000;
	public final static int BITRATE_5M = 5000000;
	public final static int BITRATE_8M = 8000000;
	public final static int BITRATE_156K = 156000;
	public final static int BITRATE_192K = 192000;
	public final static int BITRATE_256K = 256000;
	public final static int BITRATE_384K = 384000;
	public final static int BITRATE_512K = 512000;
	public final static int BITRATE_800K = 800000;

	// 声道数
	public final static int MONO = 1;
	public final static int STEREO = 2;

	// Local socket pair: MediaRecorder writes into mSender, the packetizer reads from mReceiver
	private LocalServerSocket localServerSocket = null;
	private LocalSocketAddress localSocketAddress = null;
	private LocalSocket mSender = null;
	private LocalSocket mReceiver = null;
	private FileDescriptor fd;
	/**
	 * prepareSocket appends mSocketId each time it creates a server socket, so with id 42 the
	 * first name ends in -42 and a start after stop ends in -4242.
	 */
	private StringBuffer nameOfAddressForSocket = new StringBuffer("net.majorkernelpanic.librtp-");
	public static final int LOCALSOCKET_BUFFERSIZE = 262144;
	/**
	 * A value from 0 to 999, so the socket name usually differs between instances.
	 */
	private int mSocketId = new Random().nextInt(1000);

	private InetAddress destinationInetAddress;

	// 声音码率/采样频率
	private int audioSampleRate = SAMPLINGRATE_AUDIO_8000HZ;
	private int audioBitRate = BITRATE_28K;

	private MediaRecorder mediaRecorder;
	private AACADTSPacketizer mAACADTSPacketizer;

	private InputStream inputStreamReceiver;

	public AudioEncode() {

	}

	/**
	 * Each member is made only if it is still null, so a repeat call reuses the existing pair. The
	 * receiver connects before accept is called because accept blocks until a client connects, and
	 * the accepted mSender end supplies fd for the recorder. On IOException the error is only
	 * logged and fd keeps its earlier value, which is null on a first call.
	 */
	private void prepareSocket() {
		try {

			if (destinationInetAddress == null)
				destinationInetAddress = InetAddress.getByName("0.0.0.0");

			if (mAACADTSPacketizer == null)
				mAACADTSPacketizer = new AACADTSPacketizer();

			if (localServerSocket == null) {
				localServerSocket = new LocalServerSocket(nameOfAddressForSocket.append(mSocketId).toString());
				localSocketAddress = localServerSocket.getLocalSocketAddress();
			}

			if (mReceiver == null) {
				mReceiver = new LocalSocket();
				mReceiver.connect(localSocketAddress);
				Credentials credentials = mReceiver.getPeerCredentials();
				inputStreamReceiver = mReceiver.getInputStream();

				Log.d(TAG, "mReceiver Gid " + credentials.getGid() + " Uid " + credentials.getUid() + " pid " + credentials.getPid() + " default ReceiveBufferSize "
						+ mReceiver.getReceiveBufferSize() + " default SendBufferSize " + mReceiver.getSendBufferSize());
			}

			if (mSender == null) {
				mSender = localServerSocket.accept();
			}

			if (mSender != null) {
				Log.d("TAG", "getFileDescriptor");
				fd = mSender.getFileDescriptor();
			}

		} catch (IOException e) {
			Log.e(TAG, "new LocalServerSocket faild", e);
		}
	}

	private void initMediaRecorder() {

		prepareSocket();

		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();

			mediaRecorder.setOnInfoListener(onInfoListener);
			mediaRecorder.setOnErrorListener(onErrorListener);
		}

		// reset returns a reused recorder to its initial state so the settings below can be
		// applied again.
		mediaRecorder.reset();

		mediaRecorder.setAudioChannels(MONO);

		mediaRecorder.setAudioEncodingBitRate(audioBitRate);
		mediaRecorder.setAudioSamplingRate(audioSampleRate);

		// Audio source is set to camcorder
		mediaRecorder.setAudioSource(audio_source);
		// Output format is set to AAC ADTS
		mediaRecorder.setOutputFormat(output_format);
		// MediaRecorder needs the source, then the output format, then the encoder in this order,
		// and the output file before prepare.
		mediaRecorder.setAudioEncoder(audio_encoder);

		mediaRecorder.setOutputFile(fd);
	}

	public void startAudioRecord() {
		// The flag is set before anything starts, so it is already true if prepare fails below.
		SendMediaData.setAudioChannelState(true);
		initMediaRecorder();

		try {
			mediaRecorder.prepare();
			mediaRecorder.start();

			// The packetizer starts only once the recorder is running, and reads the receiver
			// stream at the sampling rate the recorder was given.
			mAACADTSPacketizer.setDestination(destinationInetAddress, 5004, 5006);
			mAACADTSPacketizer.setInputStream(inputStreamReceiver);
			mAACADTSPacketizer.setSamplingRate(audioSampleRate);

			mAACADTSPacketizer.start();
		} catch (IllegalStateException e) {
			Log.e(TAG, "prepare is called after start() or before setOutputFormat()", e);
		} catch (IOException e) {
			Log.e(TAG, "prepare fails otherwise", e);
		}
	}

	public void stopAudioRecord() {
		SendMediaData.setAudioChannelState(false);
		if (mediaRecorder != null) {
			try {
				// stop throws a RuntimeException when no valid data was recorded yet; it is caught
				// so that release still runs.
				mediaRecorder.stop();
			} catch (RuntimeException exception) {
				Log.d(TAG, "MediaRecorder stop faild:stop() is called immediately after start()", exception);
			}
			mediaRecorder.release();
			mediaRecorder = null;

		}

		try {
			// The sockets and stream are closed after the recorder is released, so the recorder no
			// longer writes into fd.
			if (localServerSocket != null) {
				localServerSocket.close();
				localServerSocket = null;
			}
			if (mSender != null) {
				mSender.close();
				mSender = null;
			}
			if (mReceiver != null) {
				mReceiver.close();
				mReceiver = null;
			}
			if (inputStreamReceiver != null) {
				inputStreamReceiver.close();
				inputStreamReceiver = null;
			}
			if (mAACADTSPacketizer != null) {
				mAACADTSPacketizer.stop();
				mAACADTSPacketizer = null;
			}
		} catch (IOException e) {
			Log.e(TAG, "Socket close faild", e);
		}

	}

	private MediaRecorder.OnInfoListener onInfoListener = new MediaRecorder.OnInfoListener() {

		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			// Only logs; this class sets no duration or size limit, and none of the cases takes
			// action.
			Log.d(TAG, "onInfo what " + what + " extra " + extra);
			switch (what) {
			case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
				break;

			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
				// 录制的时间达到设置文件中输出格式的录音时长
				break;

			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
				// 录制的文件大小达到在设置的输出格式中的录音长度
				break;

			}
		}

	};

	private MediaRecorder.OnErrorListener onErrorListener = new MediaRecorder.OnErrorListener() {

		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			// Errors are only logged; recording is not stopped here.
			Log.d(TAG, "onError what " + what + " extra " + extra);
			switch (what) {
			case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:

				break;
			}
		}

	};

}
