package com.aldavia.ipmatrixplay.socket.util;

import android.util.Log;

import com.aldavia.ipmatrixplay.tool.DebugLog;

/**
 * All three methods print only while DebugLog.IS_SHOW is true, so their output follows the
 * writelog switch that DebugLog.init reads.
 */
public class MyLog {

	/**
	 * Log方法包装，用于显示当前信息是Debug信息
	 * @param tag TAG
	 * @param msg 信息内容
	 */
	public static void d(String tag, String msg){
		if(DebugLog.IS_SHOW)
			Log.d(tag, msg);
	}

	/**
	 * Log方法包装，用于显示当前信息是Verbose信息
	 * @param tag TAG
	 * @param msg 信息内容
	 */
	public static void v(String tag, String msg){
		if(DebugLog.IS_SHOW)
			Log.v(tag, msg);
	}
	
	/**
	 * Log方法包装，用于显示当前信息是普通信息
	 * @param tag TAG
	 * @param msg 信息内容
	 */
	public static void i(String tag, String msg){
		if(DebugLog.IS_SHOW)
			Log.i(tag, msg);
	}
}
