/*
 * Opens one connection to the MatrixIP setting, or a fixed default, on port 20003 with a 3-second
 * timeout, then starts a reader and writer pair on it. On failure the handler receives
 * HANDLER_UNUSUAL after 3 seconds.
 */
package com.aldavia.ipmatrixplay.socket;

import android.os.Handler;
import android.os.Message;

import com.aldavia.ipmatrixplay.service.ClientManageService;
import com.aldavia.ipmatrixplay.tool.ConfigurationFile;
import com.aldavia.ipmatrixplay.tool.DebugLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketThread implements Runnable {
	private Socket socket = null;
	private InputThread in;
	private OutputThread out;
	private Handler mHandler;

	public SocketThread(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void run() {
		try {
			DebugLog.showLog(this,"正在连接");
			socket = new Socket();
			InetSocketAddress address = new InetSocketAddress(
					ConfigurationFile.getSystemSetting("MatrixIP", "172.16.8.16"), 20003);
			socket.connect(address, 3000);
			DebugLog.showLog(this,"连接完成");
			// The writer is built first because the reader needs it to stop the writer when
			// reading fails.
			out = new OutputThread(socket);
			in = new InputThread(socket, out, mHandler);
			out.setStart(true);
			in.setStart(true);
			
			in.start();
			out.start();
		} catch (IOException e) {
			DebugLog.showLog(this, "连接失败");
			Message msg = new Message();
			msg.arg1 = ClientManageService.HANDLER_UNUSUAL;
			mHandler.sendMessageDelayed(msg,3000);
		}
	}

	/**
	 * Null until a connection has succeeded.
	 */
	public InputThread getIn() {
		return in;
	}

	public OutputThread getOut() {
		return out;
	}

}
