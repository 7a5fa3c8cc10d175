/*
 * Holds app-wide settings: path and name constants, plus a hardware-decoding flag and a first-run
 * flag kept in the SharedPreferences file IPMatrix. It also reads key=value entries from INI-style
 * files. Creating an instance loads the stored decoding flag into the static
 * IS_HARD_ANALYSIS_CODE, and setHardAnalysisCode updates both the store and that field. The static
 * value therefore follows the last instance created or the last flag set. getProfileString scans a
 * file section by section, getSystemSetting wraps it for the [System] section of MainIP.ini, and
 * copyFile places a raw test video on external storage.
 */
package com.aldavia.ipmatrixplay.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.aldavia.ipmatrixplay.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 操作系统配置文件，写入和读取数据
 */
public class ConfigurationFile {
	/*----------------------------------生产环境参数----------------------------（以下是）*/
	//解决方案的名字
	public static final String DATA_FILE_NAME = "IPMatrix";
	//配置文件路径
	public static final String CONFIG_FILE_PATH = "/etc/xtconfig/d/netmcset/MainIP.ini";
	public static final String CLIENTS_NAME = "ClientsName";
	//写入文件名字XXX.txt
	public static final String VIDEO_SOURCE_FILE_NAME = "VideoSourceConfig.txt";
	//这是RTSP地址，播放的地址
	public static final String ATTRIBUTE_PLAY_URL = "playUrl";
	//云盒的名字
	//比如 : <videoSource playUrl="" name="Video-Box-1"></videoSource>
	public static final String ATTRIBUTE_NAME = "name";
	//解析标签名字
	public static final String TAG_SOURCE_LIST = "SourceList";
	//解析标签名字
	public static final String TAG_VIDEO_SOURCE = "videoSource";
	/*----------------------------------生产环境参数----------------------------(以上是)*/
	
	public static final int CONNECT_MODE = 4001; // 读取设置文件中连接模式选项键值
	public static final int CONNECT_MODE_RTSP = 4001; // 正常RTSP连接视频源模式
	public static final int CONNECT_MODE_UDP = 4002; // 本地调试模式，可以播放UDP视频
	
	/*******************开始配置以下参数:****************************/
	public static final boolean IS_ANDROID_BOX_VERSIONS = true; // true:Android盒子版本, false:Windows版本
	public static final String VIDEO_SOURCE_PATH = Environment.getExternalStorageDirectory().getPath()+"/etc/xtconfig/d/netmcset"; //  配置用下载的视频文件保存的路径地址
	public static final String VIDEO_TEST_PATH = Environment.getExternalStorageDirectory().getPath()+"/etc"; // 生产环境中调试使用,测试视频文件路径
	/*******************结束配置以下参数:****************************/
	
	public static final String VIDEO_TEST_FILE_NAME = "test.mp4"; // 测试文件名，生产环境中调试使用
	/**
	 * Static and mutable: each constructor call overwrites it with the stored value, and it stays
	 * true when nothing has been stored.
	 */
	public static  boolean IS_HARD_ANALYSIS_CODE = true;   //是否使用硬解码，软解码
	private boolean isFirstRun = true; 				//是否是第一次运行
	
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	private static final String SP_IS_FIRST_RUN = "isFirstRun";
	private static final String SP_HARD_ANALYSIS_CODE = "hardAnalysisCode";
	public static File testFile = null;
	
	
	public ConfigurationFile(Context c){
		sp = c.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE);
		IS_HARD_ANALYSIS_CODE = sp.getBoolean(SP_HARD_ANALYSIS_CODE, IS_HARD_ANALYSIS_CODE);
		//初始化编辑器
		editor = sp.edit();
	}
	public boolean isFirstRun(){
		// A missing key reads as false, so this reports false until setFirstRun(true) has stored
		// the flag.
		isFirstRun = sp.getBoolean(SP_IS_FIRST_RUN, false);
		return isFirstRun;
	}
	/**
	 * 保存是否第一次运行的标识
	 * @param flag
	 */
	public void setFirstRun(boolean flag){
		editor.putBoolean(SP_IS_FIRST_RUN, flag);
		editor.commit();
		isFirstRun = flag;
	}
	public void setHardAnalysisCode(boolean flag){
		editor.putBoolean(SP_HARD_ANALYSIS_CODE, flag);
		editor.commit();
		IS_HARD_ANALYSIS_CODE = flag;
	}
	public SharedPreferences.Editor getEditor() {
		return editor;
	}
	public SharedPreferences getSp() {
		return sp;
	}
	
	/**
	 *只用在调式版本 
	 */
	public static void copyFile(final Context c) throws IOException{
		File file = new File(VIDEO_TEST_PATH);
        if(!file.exists()){
            file.mkdirs();
        }
        
        // This local shadows the static testFile field, which is assigned from it at the end.
        File testFile = new File(VIDEO_TEST_PATH + File.separator + VIDEO_TEST_FILE_NAME);
        //测试文件不存在的时候
       if(!testFile.exists()){
    	   // Copying runs only when the file is missing, so an existing file of any size is kept
    	   // and not recopied.
    	   testFile.createNewFile();
   			int bytesum = 0;
    	   	int byteread = 0;
    	   	InputStream inStream =  c.getResources().openRawResource(R.raw.test);
    	   	FileOutputStream fs = new FileOutputStream(testFile);
    	   	byte[] buffer = new byte[2048];
    	   	// Copies the raw resource in 2048-byte chunks until read returns -1 at end of stream.
    	   	while ( (byteread = inStream.read(buffer)) != -1) {
    	   		bytesum += byteread; //字节数 文件大小
    	   		fs.write(buffer, 0, byteread);
    	   	}
    	   	inStream.close();
    	   	fs.close();
       }
       ConfigurationFile.testFile = testFile;
	}
	
	
	/**
	 * Reads a key of the [System] section of MainIP.ini; the default when the file or the key is
	 * missing.
	 */
	public static String getSystemSetting(String variable, String defaultValue) {
		try {
			return getProfileString(CONFIG_FILE_PATH, "System", variable, defaultValue);
		} catch (IOException e) {
			return defaultValue;
		}
	}

	/**
	 * 读取文件的key--value形式的值
	 * file文件路径
	 * section:[]里面的  [IPAddress]
	 * variable:读取文件的一个要读取的地址 比如要读取IP地址 IP =
	 * defaultValue:变量的默认值
	 * @throws IOException 
	 */
	public static String getProfileString(String file,String section,String variable,String defaultValue) throws IOException{
		String strLine, value = defaultValue;
		String[] strArry = null;
		// FileReader throws FileNotFoundException, an IOException, when the file is missing;
		// getSystemSetting turns that into its default.
		BufferedReader bufferedReader = new BufferedReader(new FileReader(file));

		boolean isInSelSection = false;
		try {
			while ((strLine = bufferedReader.readLine()) != null) {
				strLine = strLine.trim();
				// Matches a whole trimmed line in brackets, such as [System], as a section header.
				Pattern pLoopOtherSection = Pattern.compile("\\[.*]");
				Matcher mLoopOtherSection = pLoopOtherSection.matcher(strLine);
				if (mLoopOtherSection.matches()) {
					// Reaching any header after the wanted section ends the search with the
					// default value.
					if (isInSelSection) {
						// 已进入下一个section，未找到变量
						break;
					} else {
						String tmpLine = strLine.substring(strLine.indexOf("[") + 1, strLine.indexOf("]"));
						if (tmpLine.equals(section)) {
							isInSelSection = true;
						}
					}
				}
				// The header line itself also reaches this check but, having no '=', splits into
				// one part and is skipped.
				if (isInSelSection) {
					strArry = strLine.trim().split("=");
					if ((strArry.length == 2) && (strArry[0].equals(variable))) {
						value = strArry[1];
						break;
					}
				}
			}
		} finally {
			bufferedReader.close();
		}
		return value;
	}
	
}
