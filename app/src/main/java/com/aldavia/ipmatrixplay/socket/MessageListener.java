package com.aldavia.ipmatrixplay.socket;

/**
 * 消息接收响应接口
 */
public interface MessageListener {

	/**
	 * 消息接收响应事件
	 * @param msg
	 */
	void Message(long killthreadid,String cmd,String msg);

}
