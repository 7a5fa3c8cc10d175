/*
 * Parses an XML control message with Android's pull parser and returns the value of the first
 * attribute named cmd (any case) on the first MXTCCtrl element that has one. It returns null when
 * no such attribute exists or when parsing fails.
 */
package com.aldavia.ipmatrixplay.socket.util;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class GetCmdStr {
	
	/**
	 * 使用pull解析xml获取Cmd的值
	 * @param instream
	 * @return
	 */
	public static String getCmdStr(InputStream instream){
		String cmdStr=null;
		//获取pull解析器
		XmlPullParser parser = Xml.newPullParser();
		try {
			//设置要解析的xml
			parser.setInput(instream, "UTF-8");
			//获取当前事件，返回值为XmlPullParser常量
			int eventType = parser.getEventType();
			
			//循环获取标签名
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("MXTCCtrl".equalsIgnoreCase(name)) 
					{
						int attributeCount = parser.getAttributeCount();
						for (int i=0; i<attributeCount; i++) 
						{
							String attrName = parser.getAttributeName(i);
							if ("cmd".equalsIgnoreCase(attrName)) 
							{
								cmdStr = parser.getAttributeValue(i);
								// Returning here stops parsing at the first match, so later
								// elements are never read.
								return cmdStr;
							}
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			
		} catch (Exception e) {
			Log.e("xml pull error", e.toString());
		}
		return cmdStr;
	}
}
