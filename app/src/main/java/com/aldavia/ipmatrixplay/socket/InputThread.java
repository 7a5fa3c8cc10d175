/*
 * Reads framed messages from a connected socket on its own thread until a read fails. Each frame
 * is four 4-byte header words, the third giving the body length, followed by that many body bytes.
 * The body is decoded as GB2312 text, its command is extracted by GetCmdStr, and both go to the
 * shared MessageReciver. The paired OutputThread is held so that a read failure also stops the
 * writer; the socket is then closed and the given handler receives HANDLER_UNUSUAL.
 */
package com.aldavia.ipmatrixplay.socket;

import android.os.Handler;
import android.os.Message;

import com.aldavia.ipmatrixplay.service.ClientManageService;
import com.aldavia.ipmatrixplay.socket.util.BytesUtil;
import com.aldavia.ipmatrixplay.socket.util.GetCmdStr;
import com.aldavia.ipmatrixplay.socket.util.MyLog;
import com.aldavia.ipmatrixplay.tool.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

public class InputThread extends Thread {
	private DataInputStream ins;
	private Handler mHandler = null;
	/**
	 * Volatile because setStart may be called from another thread; the loop checks it before each
	 * frame.
	 */
	private volatile boolean isStart = true;
	private Socket socket;
	private OutputThread out;
	/**
	 * Replaced by a fresh 4x4 array for every frame, so no bytes carry over from the previous
	 * header.
	 */
	byte header[][] = null;
	/**
	 * Holds the decoded text of the most recent body read, whether or not a command was found in
	 * it.
	 */
	private String contentStr = null;

	public InputThread(Socket socket, OutputThread out, Handler mHandler) {
		MyLog.v("System.out", "---->init InputThread");
		this.mHandler = mHandler;
		try {
			contentStr = null;
			this.socket = socket;
			this.out = out;
			ins = new DataInputStream(socket.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public void run() {
		DebugLog.showLog(this, " inputThread run ......");
		while (isStart) {

			try {

				DebugLog.showLog(this, " ---->wait to read message.....");
				header = new byte[4][4];

				for (int i = 0; i < 4; i++) {
					DebugLog.showLog(this, " ---->dd read " + i);
					// readFully blocks until all four bytes arrive and throws EOFException if the
					// stream ends first, which leads to the shutdown in the catch block.
					ins.readFully(header[i]);
					DebugLog.showLog(this, " ---->dd read " + i + "end");
					if (i == 0) {
						DebugLog.showLog(this, "\n header-->");
					}
					DebugLog.showLog(this, BytesUtil.bytesToHexString(header[i]));
				}
				String s = BytesUtil.bytesToHexString(header[2]);
				// The third word is read as big-endian hex, e.g. bytes 00 00 00 1A give "0000001a"
				// and a length of 26. A value above 7fffffff overflows parseInt and throws
				// NumberFormatException, which ends the link as a read failure does.
				int counts = Integer.parseInt(s, 16);

				// A zero length means a header-only frame: nothing more is read and the loop waits
				// for the next header.
				if (counts > 0) {
					DebugLog.showLog(this, "\n---->content length:" + counts);
					// The read buffer is capped at 8192 bytes; the output stream collects the
					// whole body however long it is.
					byte[] buf = new byte[Math.min(counts, 8192)];
					ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);

					// 将要读取的字节总长度(nTotalLen)存入变量中
					int nTotalLen = counts;

					int nIdx = 0;
					// With counts 20000, reads of up to 8192, 8192, then 3616 bytes: nIdx reaches
					// 16384, and 16384 + 3616 >= 20000 ends the loop. Each read asks only for the
					// bytes still missing, so no byte of the next frame is consumed.
					do {
						// 从指定位置(nIdx)开始接收数据
						int nReadLen = ins.read(buf, 0, Math.min(buf.length, nTotalLen - nIdx));
						// A read of -1 means end of stream: a body cut short ends the link.
						if (nReadLen > 0) {
							bos.write(buf, 0, nReadLen);
						} else {
							throw new EOFException();
						}

						// 读取的总长度等于总的长度时，数据接收完毕
						if (nIdx + nReadLen >= nTotalLen) {
							break;
						}
						// 设置下次开始读取的位置
						nIdx += nReadLen;
					} while (true);
					byte[] bs = bos.toByteArray();
					contentStr = new String(bs, "gb2312").trim();
					DebugLog.showLog(this, "---->receive msg=" + contentStr);
					// The command is taken from the raw bytes, not the trimmed text; a null
					// command drops the frame without dispatch.
					String cmd =GetCmdStr.getCmdStr(new ByteArrayInputStream(bs));
					if(null!=cmd){
						// The reader's thread id goes along with the command and text, and the
						// listener runs on this reader thread.
						MessageReciver.getInstance().setMsg(this.getId(),cmd,contentStr);
					}
				}
			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
				isStart = false;
				// A null reply wakes the writer from wait() without sending anything;
				// setStart(false) is what ends its loop.
				this.out.setReplyMessage(null);
				this.out.setStart(false);
				if (this.socket != null) {
					try {
						// Closing the socket also closes both of its streams.
						this.socket.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				DebugLog.showLog(this, "断开连接");
				Message msg = new Message();
				msg.arg1 = ClientManageService.HANDLER_UNUSUAL;
				// HANDLER_UNUSUAL tells the handler's owner the link is gone; isStart is already
				// false, so this thread ends at the next loop check.
				mHandler.sendMessage(msg);
			}

		}
	}

}
