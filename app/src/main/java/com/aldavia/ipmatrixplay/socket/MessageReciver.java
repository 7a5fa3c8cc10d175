/*
 * Single shared relay holding one listener; setMsg forwards a thread id, command and text to it
 * under the same lock that guards listener changes.
 */
package com.aldavia.ipmatrixplay.socket;

/**
 * 消息接收响应事件
 */
public class MessageReciver {

	private MessageListener messageListener = null;
	private static MessageReciver instance;

	public static synchronized MessageReciver getInstance() {
		if (null == instance) {
			instance = new MessageReciver();
		}
		return instance;
	}
	public synchronized void setMessageListener(
			MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	/**
	 * setMessageListener must run first, since the listener is called without a null check.
	 */
	public synchronized void setMsg(long killthreadid,String cmd, String msg) {
		messageListener.Message( killthreadid, cmd, msg);
	}
}
