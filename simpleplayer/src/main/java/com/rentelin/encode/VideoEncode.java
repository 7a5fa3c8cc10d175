/*
 * Records camera video as H.264 in a 3GP container into a local socket pair instead of a file,
 * then reads that stream back and passes each NAL unit to a native send call together with base64
 * SPS and PPS strings. startVideoRecord opens the camera and starts a thread that makes a
 * three-second test recording to external storage, parses SPS/PPS from it with MP4Config and then
 * calls videoRecord. videoRecord wires the socket pair, points a second MediaRecorder at the
 * accepted socket's descriptor, starts it and starts the send thread. The volatile
 * isVideoRecording flag is shared by all of these, and stopVideoRecord clears it before closing
 * sockets, recorder and camera.
 */
package com.rentelin.encode;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rentelin.xtview.GlRenderNative;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.rentelin.streaming.MP4Config;

public class VideoEncode{
	String TAG = "VideoEncode";
	
	//**** video_parameter
	int FRAME_RATE = 15;		//default is 15
	/**
	 * Defaults that setEncodeParameter replaces; the test recording and the real recording both
	 * read these fields, so new values must be set before startVideoRecord.
	 */
	int width = 840;			//default is 840
	int height = 680;			//default is 680
	//****
	
	//**** video_Class
	SurfaceView surfaceView;
	private Surface surface;
	Camera mCamera;
	//****
	
	//**** video_NIO 
	private LocalSocketAddress localSocketAddress = null;
	private LocalSocket mvideoReceiver = null;
	private LocalSocket mvideoSender = null;
	/**
	 * The static socket, descriptor, stream, thread and recorder fields are shared by every
	 * instance of this class.
	 */
	private static LocalServerSocket localServerSocket = null;
	 
	/**
	 * Name passed to LocalServerSocket. The receiver connects to this socket, and the descriptor
	 * of the peer accepted from it becomes the recorder's output.
	 */
	private String localServerSocket_name = "com.example.simpleplayer.VideoEncode";
	private static FileDescriptor video_fd  =  null;
	
	private static InputStream video_inputStream = null;
	private static BufferedInputStream video_bufferedInputStream = null;
	//****
	
	//**** video_Flag
	private volatile boolean isVideoRecording = false;
	//****
	
	//**** video_Thread
	private static VideoSendThread video_sendthread;
	private static GetMp4InfoThread mp4InfoThread = null;
	//****
	
	//**** video_Media
	private static MediaRecorder mediaRecorder_video = null;

	/**
	 * Holds the three bytes read after an 'm' so the send thread can test them against "dat".
	 */
	byte[] mp4_header = new byte[3];
	// Stores the sps and pps
	String sps, pps;
	//**** video_end
	
	// Used to read data from FileDescriptor
	byte[] tmpbuf_4 = new byte[4];
	
	/**
	 * The surface is taken from the holder once, here, and both recorders later preview onto it.
	 */
	public VideoEncode(SurfaceView sv){
		// Use SurfaceView attr set camera preview
		surfaceView = sv;
		SurfaceHolder mHolder = surfaceView.getHolder();
		surface = mHolder.getSurface();
	}
	
	public void setEncodeParameter(int w , int h, int framerate){
		width = w;
		height = h;
		FRAME_RATE = framerate;
	}
	
	public void startVideoRecord(int camerafacing){
		// An open camera is kept, so a second call before stopVideoRecord reuses it.
		if (mCamera == null) {
			mCamera = Camera.open(camerafacing);
		}
		// Read sps/pps from a short test recording, then start the real recording
		if (mp4InfoThread == null){
			mp4InfoThread = new  GetMp4InfoThread();
			mp4InfoThread.start();
		}else if(mp4InfoThread.getState() != Thread.State.RUNNABLE){
			mp4InfoThread = new  GetMp4InfoThread();
			mp4InfoThread.start();
		}
	}
	
	/**
	 * The flag is cleared first so the send loops leave their polling waits. A send thread not yet
	 * started shows as no state.
	 */
	public void stopVideoRecord(){
		Log.w(TAG, "stopVideoRecord()" );
		isVideoRecording = false;
		Thread.State state_send = video_sendthread != null ? video_sendthread.getState() : null;
		// mp4InfoThread is read without a null check, so startVideoRecord must have run at least
		// once before this method.
		Thread.State state_start = mp4InfoThread.getState();
		
		Log.w(TAG, " state_send " + state_send + " state_start " + state_start);
		//Close Reciever
		if(mvideoReceiver != null){  
			try {  
				mvideoReceiver.close();  
				mvideoReceiver = null;  
			} catch (IOException e) {  
				Log.e(TAG, "video_mReceiver close() faild");
			}  
		}
		
		Log.w(TAG, "stopVideoRecord() 3");
		//Close Sender           
		if(mvideoSender != null){  
			try {  
				mvideoSender.close();  
				mvideoSender = null;  
			} catch (IOException e) {  
				Log.e(TAG, "video_mSender close() faild");
			}  
		}
		//Close LocalServerSocket
		if(localServerSocket != null){
			try {
				localServerSocket.close();
				localServerSocket = null;
			} catch (IOException e) {
				Log.e(TAG, "video_localServerSocket close() faild");
			}
		}
		

		try {
			if (mediaRecorder_video != null){
				try {
					mediaRecorder_video.stop();
				} catch (RuntimeException e) {
					Log.e(TAG, "no valid audio/video data has been received when stop() is called");
				}
				mediaRecorder_video.release();
				// The camera is released only when a recorder existed, and opened anew by the next
				// start.
				mCamera.release();
				mCamera = null;
				isVideoRecording = false;
				mediaRecorder_video = null;
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, "MediaRecorder stop() faild");
		}catch (RuntimeException  e){
			Log.e(TAG, "no valid audio/video data has been received when stop() is called");
		}
	}
	
	private void videoRecord(){
		if (this.surfaceView == null) {
			Log.e(TAG, "SurfaceView is null");
		} else if (isVideoRecording == true) {

		} else {

			// If the server socket can't be created, nothing else is set up and the flag stays
			// false.
			if (localServerSocket == null) {
				try {
					localServerSocket = new LocalServerSocket(
							localServerSocket_name);
					Log.i(TAG, "LocalServerSocket create success");
				} catch (IOException e1) {
					Log.e(TAG, "create LocalServerSocket faild");
					System.gc();
					return;
				}
			}

			// The address is an instance field that stopVideoRecord does not clear, so a later
			// recording reuses the address taken from the first server socket.
			if (localSocketAddress == null) {
				Log.i(TAG, "LocalSocketAddress create success");
				localSocketAddress = localServerSocket.getLocalSocketAddress();
			}

			if (mvideoReceiver == null) {
				mvideoReceiver = new LocalSocket();
				Log.i(TAG, "mReceiver create success");
				try {
					mvideoReceiver.connect(localSocketAddress);
					Log.i(TAG, "mReceiver connect success");
				} catch (IOException e1) {
					Log.e(TAG, "connect  faild");
					return;
				}
			}

			if (mvideoSender == null) {
				try {
					// The receiver connected above is queued on the server socket, so this accept
					// on the same thread returns its peer instead of blocking.
					mvideoSender = localServerSocket.accept();
					Log.i(TAG, "mSender create success");
					video_fd = mvideoSender.getFileDescriptor();
					
				} catch (IOException e1) {
					Log.e(TAG, "accept  faild");
					return;
				}
			}

			// Only created when null; the send thread closes both streams on exit and nulls them,
			// so each recording gets fresh ones.
			if (video_inputStream == null) {
				try {
					video_inputStream = mvideoReceiver.getInputStream();
					// Large read buffer of 1024000 bytes for the recorder stream
					video_bufferedInputStream = new BufferedInputStream(video_inputStream,
							1024000);
				} catch (IOException e) {
					Log.e(TAG, "getInputStream  faild");
					return;
				}
			}

			if (mediaRecorder_video == null) {
				mediaRecorder_video = new MediaRecorder();
			}
			// reset returns a reused recorder to its initial state before it is configured again.
			mediaRecorder_video.reset();

			if (mCamera != null) {
				this.mCamera.setDisplayOrientation(90);
				mCamera.unlock();
				mediaRecorder_video.setCamera(mCamera);
			}
			mediaRecorder_video.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder_video.setOrientationHint(270);
			mediaRecorder_video
					.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mediaRecorder_video
					.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder_video.setPreviewDisplay(this.surface);
			mediaRecorder_video.setVideoFrameRate(this.FRAME_RATE);
			mediaRecorder_video.setVideoSize(this.width, this.height);
			// The recorder writes its container into the sender socket, and the receiver's
			// buffered stream reads the same bytes back.
			mediaRecorder_video.setOutputFile(video_fd);

			try {
				mediaRecorder_video.prepare();
			} catch (IllegalStateException e) {
				Log.e(TAG,"prepare() is called after start() or before setOutputFormat().");
				mediaRecorder_video.release();
				mediaRecorder_video = null;
				return;
			} catch (IOException e) {
				Log.e(TAG, "prepare fails otherwise");
				mediaRecorder_video.release();
				mediaRecorder_video = null;
				return;
			}

			// If start fails the flag stays false, and the send thread started below leaves its
			// loops at once and closes the shared streams.
			try {
				mediaRecorder_video.start();
				Log.w(TAG, "isVideoRecording = true");
				isVideoRecording = true;
			} catch (RuntimeException e) {
				Log.e(TAG, "start() faild");
			}

			if (video_sendthread == null) {
				video_sendthread = new VideoSendThread();
			}
			// A still-running thread is left alone, a finished one is replaced, and the router is
			// then created with whatever SPS/PPS the probe produced, which may still be null.
			if (video_sendthread.getState() == Thread.State.NEW) {
				video_sendthread.start();
			} else if (video_sendthread.getState() == Thread.State.TERMINATED) {
				video_sendthread = new VideoSendThread();
				video_sendthread.start();
			}
			//Enter to SendMediaData
			SendMediaData.CreateMediaRouter(sps, pps);
		}

	} 
	
	/**
	 * Runs the probe recording and then videoRecord on this same thread, so the real recording
	 * only begins once the probe is done.
	 */
	private class GetMp4InfoThread extends Thread {
		@Override
		public void run() {

			MediaRecorder mr = new MediaRecorder();
			String temp_filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
										+ "/temp.mp4";
			
			try {
				mr.reset();

				// unlock hands the camera to this recorder; videoRecord unlocks it again for the
				// second recorder.
				if (mCamera != null) {
					mCamera.setDisplayOrientation(90);
					mCamera.unlock();
					mr.setCamera(mCamera);
				}
				mr.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mr.setOrientationHint(270);
				mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mr.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mr.setPreviewDisplay(surface);
				mr.setVideoFrameRate(FRAME_RATE);
				mr.setVideoSize(width, height);
				mr.setOutputFile(temp_filePath);
				
			} catch (IllegalStateException e) {
				Log.e(TAG, "MediaRecorder set params faild");
				return;
			}
			
			try {
				mr.prepare();
			} catch (IllegalStateException e) {
				Log.e(TAG,
						"prepare() is called after start() or before setOutputFormat().");
				return;
			} catch (IOException e) {
				Log.e(TAG, "prepare fails otherwise.");
				return;
			}

			try {
				mr.start();
			} catch (IllegalStateException e) {
				Log.e(TAG, "MediaRecorder start() faild");
				return;
			}
			
			long start_time = System.currentTimeMillis();
			Log.e(TAG, "while start");
			// Busy-wait of three seconds, measured as the difference in wall-clock milliseconds,
			// to let the encoder write a file that contains SPS/PPS.
			while (System.currentTimeMillis() - start_time <= 3000){}

			try {
				mr.stop();
				mr.release();
			} catch (IllegalStateException e) {
				Log.e(TAG, "MediaRecorder stop() faild");
				return;
			}
			
			// If the file is missing or parsing fails, sps and pps keep their earlier values and
			// recording still goes on.
			File temp_file = new File(temp_filePath);
			if (temp_file.exists()){
				try {
					MP4Config mp4Config;
					mp4Config = new MP4Config(temp_filePath);
					sps = mp4Config.getB64SPS();
					pps = mp4Config.getB64PPS();
				} catch (FileNotFoundException e) {
					Log.e(TAG, "parse sps faild for file not found");
				} catch (IOException e) {
					Log.e(TAG, "parse sps IOException");
					
				}
			}
			
			videoRecord();
		}
	}

	/**
	 * Reads the recorder's socket stream: it first skips the container up to the mdat atom, then
	 * reads length-prefixed NAL units until the flag is cleared.
	 */
	public class VideoSendThread  extends Thread{
		
		public void run(){
			Log.i(TAG, " VideoSendThread run " + System.currentTimeMillis());
			try {
				try {
					// Skip all atoms preceding mdat atom
					mp4_header[0] = 0;
					mp4_header[1] = 0;
					mp4_header[2] = 0;
					// Searches byte by byte for 'm' and then checks the next three bytes; a
					// mismatch such as "moov" restarts the search.
					while (true) {
						if (isVideoRecording == false) {
							break;
						}

						while (isVideoRecording && video_bufferedInputStream.read() != 'm') {

						}
						
						video_bufferedInputStream.read(mp4_header, 0, 3);
						if (mp4_header[0] == 'd' && mp4_header[1] == 'a'
								&& mp4_header[2] == 't') {
							break;
						}
					}
				} catch (IOException e) {
					Log.e(TAG, "VideoSendThread run() over for Couldn't skip mp4 header :/");
					return;
				} catch (IndexOutOfBoundsException e) {
					Log.e(TAG, "read(byte[] buffer, int offset, int length) faild");
				}
				try {
					// Short pause before frame reading begins; an interrupt here is ignored.
					Thread.sleep(100);
				} catch (InterruptedException e1) {
				}
				// Wraps the same buffered stream, so readFully and the plain reads below consume
				// one shared position.
				DataInputStream video_dataInputStream = new DataInputStream(video_bufferedInputStream);
				while (isVideoRecording && !Thread.interrupted()) {

					tmpbuf_4[0] = 0;
					tmpbuf_4[1] = 0;
					tmpbuf_4[2] = 0;
					tmpbuf_4[3] = 0;

					// Wait for the 4-byte NAL unit length prefix
					while (isVideoRecording && video_bufferedInputStream.available() < 4) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Reads the four length bytes at the front of each NAL unit, big-endian.
					video_bufferedInputStream.read(tmpbuf_4, 0, 4);

					// There may be padding with only the value "?" in it
					while (isVideoRecording && tmpbuf_4[1] == '?')
						video_dataInputStream.readFully(tmpbuf_4, 0, 4);

					// Big-endian assembly, for example bytes 00 00 01 2C give 256 + 44 = 300, and
					// masking with 0xFF keeps each signed byte positive.
					int naluLength = tmpbuf_4[3] & 0xFF
										| (tmpbuf_4[2] & 0xFF) << 8
										| (tmpbuf_4[1] & 0xFF) << 16
										| (tmpbuf_4[0] & 0xFF) << 24;
					Log.i(TAG, "naluLength " + naluLength);
					byte[] buffer = new byte[naluLength];
					// Read the NAL unit
					while (isVideoRecording && video_bufferedInputStream.available() < naluLength) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
						}
					}
								
					video_bufferedInputStream.read(buffer, 0, naluLength);

					// Scales milliseconds by 90, giving 90 kHz ticks, so 1000 ms becomes 90000.
					int ts = ((int) SystemClock.elapsedRealtime()) * 90;
					
					// Frames are only sent while the handle is not 0, -1, -2 or -3; any other
					// frame is read and dropped.
					if (SendMediaData.handle != 0 && SendMediaData.handle != -1 && SendMediaData.handle != -2 && SendMediaData.handle != -3){
						
						GlRenderNative.rtSendVideoData( SendMediaData.handle,
														buffer, buffer.length,
														SendMediaData.TYPE_H264, ts, sps,pps);
							
						// Checked after each send so a stop during the native call ends the thread
						// without reading another frame.
						if (isVideoRecording == false) {
							Log.i(TAG, " VideoSendThread run over");
							return;
						}
					}
				}
			} catch (IOException e) {

				Log.i(TAG, " VideoSendThread run IOException");
			} finally {

				// Runs on every exit path, so the next videoRecord finds the stream fields null
				// and opens new ones.
				if (video_inputStream != null) {
					try {
						video_bufferedInputStream.close();
						video_inputStream.close();
						Log.i(TAG, "inputStream close() success");
						video_bufferedInputStream = null;
						video_inputStream = null;
					} catch (IOException e) {
						Log.e(TAG, "video_inputStream close() faild");
					}
				}
			}
			Log.i(TAG, " VideoSendThread run over");
		}
	}

	/**
	 * Calls Camera.setDisplayOrientation through reflection; any lookup or invocation failure is
	 * printed and the orientation is left unchanged.
	 */
	private void setAngle(Camera mCamera, int angle) {

		try {
			Method dpm = mCamera.getClass().getMethod("setDisplayOrientation",
					int.class);
			if (dpm != null) {
				dpm.invoke(mCamera, angle);
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

		
}
