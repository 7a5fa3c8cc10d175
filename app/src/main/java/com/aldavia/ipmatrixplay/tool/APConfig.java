/*
 * Writes access-point settings text to the app-private file ApConfig.txt through one shared
 * instance, whose Context lives in a static field. getOnly must run first so that Context is set.
 */
package com.aldavia.ipmatrixplay.tool;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;

public class APConfig {
	
	/**
	 * Key=value lines joined by newlines, with no newline after the last pair.
	 */
	public static final String ApConfig_default=
			"hw_mode=a\n"+
			"hw_freq=2.4GHz\n"+
			"hw_channel=11\n"+
			"hw_band=20MHz"
			;
	
	private static Context context;
	private static APConfig apConfig=new APConfig();
	private final String NAME="ApConfig.txt";
	public APConfig() {
		
	}
	
	/**
	 * Stores the given context in a static field shared by every caller and returns the one shared
	 * instance. Call this before writeApConfig so that context is set.
	 */
	public static APConfig getOnly(Context mContext){
		context=mContext;
		return apConfig;
	}
		
	/**
	 * 写入配置；非重写模式下，配置文件已存在时不写入
	 */
	public void writeApConfig(boolean isRewrite,String content) {
		FileInputStream inputStream;
		try {
			if (isRewrite) {
				writeConfig(content);
			} else {
				// When the file is absent, openFileInput throws. The catch below swallows that,
				// and control falls through to writeConfig, so a missing file gets created.
				inputStream = context.openFileInput(NAME);
				if (null != inputStream) {
					inputStream.close();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		writeConfig(content);
	}

	private void writeConfig(String content) {
		BufferedWriter bw = null;
		try {
			// MODE_PRIVATE truncates an existing file, so each write replaces the whole content.
			bw = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput(NAME, Context.MODE_PRIVATE)));
			bw.write(content);
			System.out.println("写入成功了...");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
