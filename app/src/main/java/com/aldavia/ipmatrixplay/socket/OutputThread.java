/*
 * Sends reply text to the socket on its own thread, one frame per setReplyMessage call. A caller
 * hands over a string under the object's lock and notifies; the loop takes it, appends a newline,
 * and writes four 4-byte header words followed by the GB2312 body, the third word being the body's
 * byte length. Clearing the stop flag and waking the thread with a null reply ends the loop, after
 * which the stream and socket are closed.
 */
package com.aldavia.ipmatrixplay.socket;

import com.aldavia.ipmatrixplay.socket.util.BytesUtil;
import com.aldavia.ipmatrixplay.socket.util.MyLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class OutputThread extends Thread {
	public OutputThread mHandler;
	private OutputStream oos;
	private Socket socket;
	private volatile boolean isStart = true;
	private String reply_msg = null;
	byte[] replyData;
	private int ch1 = 1481922635;
	private int ch2 = 9;
	private int ch3;
	private int ch4 = 2;

	/**
	 * Header scratch space reused for every frame; only the writer thread touches it.
	 */
	byte[][] chb = new byte[4][4];

	public OutputThread(Socket socket) {
		MyLog.v("System.out", "初始化OutputThread");
		try {
			this.socket = socket;
			this.oos = socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	/**
	 * reply_msg is assigned under the writer's lock, so the writer sees the new value when it wakes.
	 * A second call before the writer runs replaces the first message.
	 */
	public void setReplyMessage(String replymessage) {
		synchronized (this) {
			reply_msg = replymessage;
			notify();
		}
	}

	@Override
	public void run() {
		try {
			MyLog.v("System.out", " outputThread run ......");
			System.out.println("现成等待消息发送....");
			while (isStart) {
				String message;
				synchronized (this) {
					// A reply set before the writer waits is sent without waiting.
					if (reply_msg == null) {
						wait();
					}
					message = reply_msg;
					// Clearing the slot means each reply is written once.
					reply_msg = null;
				}
				if (message != null) {
					message = message + "\n";
					// Length counts encoded bytes, not characters: "OK" becomes "OK\n", 3 bytes,
					// so replyData is 16 + 3 = 19 bytes with the body at offset 16.
					ch3 = message.getBytes("gb2312").length;
					BytesUtil.IntToBytes(chb[0], 0, ch1);
					BytesUtil.IntToBytes(chb[1], 0, ch2);
					BytesUtil.IntToBytes(chb[2], 0, ch3);
					BytesUtil.IntToBytes(chb[3], 0, ch4);
					replyData = new byte[chb[0].length + chb[1].length
							+ chb[2].length + chb[3].length + ch3];
					System.arraycopy(chb[0], 0, replyData, 0, chb[0].length);
					System.arraycopy(chb[1], 0, replyData, chb[0].length,
							chb[1].length);
					System.arraycopy(chb[2], 0, replyData, chb[0].length
							+ chb[1].length, chb[2].length);
					System.arraycopy(chb[3], 0, replyData, chb[0].length
							+ chb[1].length + chb[2].length, chb[3].length);
					System.arraycopy(
							message.getBytes("gb2312"),
							0,
							replyData,
							chb[0].length + chb[1].length + chb[2].length
									+ chb[3].length, ch3);
					oos.write(replyData);
					oos.flush();
				}
			}
			/*
			 * 关闭连接
			 */
			if (this.oos != null) {
				// These close steps run only when the loop exits through the stop flag; an
				// exception ends the thread before reaching them.
				this.oos.close();
			}
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
