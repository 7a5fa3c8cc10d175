/*
 * Sends debug messages to logcat under one tag and appends each to a per-day text file on external
 * storage, both only while IS_SHOW is true. init sets IS_SHOW from the writelog key of the
 * [writelog] section in MainIP.ini. The two showLog overloads prefix the message with a class name
 * and pass it through writeLog, which writes the file and returns the message for logcat.
 */
package com.aldavia.ipmatrixplay.tool;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;

/**
 * 调试使用log类，直接通过log的替换实现调试和发布
 * 类名中对TAG的替换用来区分日志信息
 */
public class DebugLog 
{
	public static final String TAG = "IPMatrixPlay";
	/*---------------------------------------------------------*/
	private static final String SECTION = "writelog";
	private static final String VARIABLE = "writelog";
	public static boolean IS_SHOW = true;
	private static final String SHOW_LOG = "1";
	private static final String WRITE_LOG_PATH = Environment.getExternalStorageDirectory().getPath()+"/var/log/IPMatrix";
	/*---------------------------------------------------------*/

	/**
	 * 初始化：读取配置文件，是否显示DebugLog日志
	 */
	public static void init() {
		String isShowLog;
		try {
			// A missing key yields the default "1" and turns logging on. A missing file throws
			// IOException and leaves IS_SHOW unchanged.
			isShowLog = ConfigurationFile.getProfileString(ConfigurationFile.CONFIG_FILE_PATH, SECTION, VARIABLE, SHOW_LOG);
			if(SHOW_LOG.equals(isShowLog)){
				IS_SHOW = true;
			}else{
				IS_SHOW = false;
			}
		} catch (IOException|NumberFormatException e) {
			// 读取失败时保持当前设置
		}
	}
	/**
	 * 显示普通信息
	 * @param tag之前的标签
	 * @param msg信息
	 * @use 在基础的log内容前，按照	 className---------->  methodName  的方式，规范之前的输出信息
	 */
	public static void showLog(String tag, String msg)
	{
		if(IS_SHOW)
			Log.i(TAG, assemblingMsg(tag, msg));
	}

	/**
	 * 显示普通信息
	 * @param obj 当前日志打印的对象
	 * @use 在基础的log内容前，按照	className---------->msg  的方式，规范之前的输出信息
	 */
	public static void showLog(Object obj, String msg)
	{
		if(IS_SHOW)
			Log.i(TAG, assemblingMsg(obj, msg));
	}
	

	/**
	 * 组建完整信息并写入到文件中
	 * @param obj
	 * @param msg
	 * @return
	 */
	private static String assemblingMsg(Object obj, String msg)
	{
		// Prefixes the fully qualified runtime class name of obj, so a subclass prints its own
		// name rather than the declaring class.
		msg = obj.getClass().getName()+"---------->"+msg;
		return writeLog(msg);
	}
	
	/**
	 * 组建完整信息并写入到文件中
	 * @param className
	 * @param msg
	 * @return
	 */
	private static String assemblingMsg(String className, String msg)
	{
		msg = className+"---------->"+msg;
		return writeLog(msg);
	}
	
	private static String writeLog(String msg){
		Calendar c = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		c.setTime(date);
	    RandomAccessFile randomFile;
		try {
			File logDir = new File(WRITE_LOG_PATH);
	        if(!logDir.exists()){
	            logDir.mkdirs();
	        }
			// Calendar.MONTH counts from 0, so the fifth of January gives a file named
			// year-1-5.txt.
			File logFile = new File(WRITE_LOG_PATH + File.separator + c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DAY_OF_MONTH)+".txt");
	        //日志文件不存在的时候
	       if(!logFile.exists())
	    	   logFile.createNewFile();
			// Seeking to the current length appends, so earlier entries in the day's file are
			// kept.
			randomFile = new RandomAccessFile(logFile, "rw");
		 	long fileLength = randomFile.length();
		    randomFile.seek(fileLength);
		    randomFile.write("\r\n".getBytes());
		    // Time fields are not zero-padded, so 9:05:03 is written as 9:5:3; the bytes use the
		    // platform default charset.
		    randomFile.write((c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND)+"    "+msg).getBytes());
		    
		    randomFile.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
		// The message is returned even when file writing fails, so logcat output does not depend
		// on the file.
		return msg;
	}
}
